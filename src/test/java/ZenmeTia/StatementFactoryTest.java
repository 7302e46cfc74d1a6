/*
 * Checks StatementFactory.createStatement, which picks a Statement class from a context's
 * prefix:keyword name in any case. It stores the result in the context's statement field and adds
 * it to the parent's statement when that is a block such as LoopStatement. context builds a
 * ParseContext with optional parameters. Tests make a parent's statement before its children's, so
 * the parent's field is already set when a child attaches.
 */
package ZenmeTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class StatementFactoryTest {

	static ParseContext context(ParseContext parent, String name, String... parameterNames) {
		ParseContext context = new ParseContext(parent, name);
		for (String p : parameterNames) {
			// Only the parameter names matter to these tests; every value is x.
			context.parameters.add(new ParseParameter(p, "x"));
		}
		return context;
	}

	@Test
	void buildsAndLinksStatementsOfAScript() throws ParseException {
		ParseContext loop = context(null, "rsb:loop");
		ParseContext set = context(loop, "rsb:set");
		Statement block = StatementFactory.createStatement(loop);
		Statement child = StatementFactory.createStatement(set);
		assertSame(block, loop.statement);
		assertInstanceOf(SetStatement.class, child);
		assertEquals(List.of(child), ((LoopStatement) block).getStatements());
	}

	@Nested
	class Keywords {
		@Test
		void knownKeywordGivesItsClassWhateverItsCase() throws ParseException {
			assertInstanceOf(SetStatement.class, StatementFactory.createStatement(context(null, "rsb:set")));
			assertInstanceOf(SetStatement.class, StatementFactory.createStatement(context(null, "RSB:Set")));
		}

		@Test
		void registeredKeywordGivesGenericStatement() throws ParseException {
			// The registry is shared static state, so finally removes the entry even if the
			// assertion fails, leaving other tests unaffected.
			KeywordRegistry.getKeywords().put("custom", "custom");
			try {
				assertInstanceOf(GenericStatement.class, StatementFactory.createStatement(context(null, "rsb:custom")));
			} finally {
				KeywordRegistry.getKeywords().remove("custom");
			}
		}

		@Test
		void unknownKeywordThrows() {
			ParseException e = assertThrows(ParseException.class,
					() -> StatementFactory.createStatement(context(null, "rsb:nosuch")));
			assertEquals("rsb:parse", e.getCode());
			// The message quotes just the keyword, without its prefix; for a name not in
			// prefix:keyword form, it quotes the whole name.
			assertTrue(e.getMessage().contains("'nosuch'"), e.getMessage());
		}

		@Test
		void invalidNameThrows() {
			ParseException e = assertThrows(ParseException.class,
					() -> StatementFactory.createStatement(context(null, "rsb set")));
			assertEquals("rsb:parse", e.getCode());
			assertTrue(e.getMessage().contains("'rsb set'"), e.getMessage());
		}

		@Test
		void secondCallOnSameContextGivesNull() throws ParseException {
			ParseContext c = context(null, "rsb:add");
			Statement first = StatementFactory.createStatement(c);
			// A context that already holds a statement gives null, and its first statement stays.
			assertNull(StatementFactory.createStatement(c));
			assertSame(first, c.statement);
		}
	}

	@Nested
	class Attaching {
		@Test
		void childrenOfLoopAreAttachedInOrder() throws ParseException {
			ParseContext loop = context(null, "rsb:loop");
			LoopStatement block = (LoopStatement) StatementFactory.createStatement(loop);
			Statement a = StatementFactory.createStatement(context(loop, "rsb:add"));
			Statement b = StatementFactory.createStatement(context(loop, "rsb:return"));
			// Children attach in the order they are created.
			assertEquals(List.of(a, b), block.getStatements());
		}

		@Test
		void childOfPlainStatementOrRootIsAttachedToNothing() throws ParseException {
			ParseContext root = context(null, "rsb:loop");
			LoopStatement block = (LoopStatement) StatementFactory.createStatement(root);
			ParseContext plain = context(root, "rsb:set");
			Statement set = StatementFactory.createStatement(plain);
			// set is not a block, so add is still made but attached nowhere, and the loop keeps
			// only set.
			assertNotNull(StatementFactory.createStatement(context(plain, "rsb:add")));
			assertEquals(List.of(set), block.getStatements());
		}
	}

	@Nested
	class Option {
		@Test
		void opParameterInAnyCaseGivesFlaggedProcedure() throws ParseException {
			// A parameter named OpMode, in mixed case, turns rsb:option into a ProcedureStatement
			// with its option flag set.
			Statement s = StatementFactory.createStatement(context(null, "rsb:option", "name", "OpMode"));
			assertTrue(((ProcedureStatement) s).getOptionFlag());
		}

		@Test
		void noOpParameterGivesOptionStatement() throws ParseException {
			assertInstanceOf(OptionStatement.class, StatementFactory.createStatement(context(null, "rsb:option", "name")));
		}
	}
}
