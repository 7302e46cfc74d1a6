/*
 * Turns a parsed keyword context into the matching Statement subclass. It tests each statement
 * type's KEYWORDS set in a fixed order and constructs the first match. The new statement is stored
 * back on the context, and if the parent context holds a BlockStatement, the child context is
 * attached to it. Names that match no dedicated type but are listed in KeywordRegistry become a
 * GenericStatement; anything else fails with a ParseException.
 */
package ZenmeTia;

import java.util.Enumeration;

public class StatementFactory {
public static Statement createStatement(ParseContext context) throws ParseException {
        Statement statement = null;
        String keyword = context.getKeyword();
        // A context that already holds a statement yields null rather than a second instance, so
        // callers must treat null as "already built", not as a failure.
        if (context.statement != null) {
            return null;
        }
        // The name check runs before any keyword matching, so an invalid name throws even if its
        // keyword would match a branch below; this message reports getName(), while the final
        // fallback reports getKeyword().
        if (!KeywordNameValidator.isValid(context.getName())) {
            throw new ParseException("rsb:parse", "Could not recognize the keyword '" + context.getName() + "'. Please verify the keyword name.", context);
        }
        // The first KEYWORDS set that matches wins. A keyword present in two sets is built by the
        // earlier branch, so reordering these branches can change which class is created.
        if (AddStatement.KEYWORDS.matches(keyword)) {
            statement = new AddStatement(context);
        } else if (ReturnStatement.KEYWORDS.matches(keyword)) {
            statement = new ReturnStatement(context);
        } else if (SetStatement.KEYWORDS.matches(keyword)) {
            statement = new SetStatement(context);
        } else if (TableStatement.KEYWORDS.matches(keyword)) {
            statement = new TableStatement(context);
        } else if (ProcedureStatement.KEYWORDS.matches(keyword)) {
            statement = new ProcedureStatement(context);
        } else if (ExecuteStatement.KEYWORDS.matches(keyword)) {
            statement = new ExecuteStatement(context);
        } else if (RecordStatement.KEYWORDS.matches(keyword)) {
            statement = new RecordStatement(context);
        } else if (AssignStatement.KEYWORDS.matches(keyword)) {
            statement = new AssignStatement(context);
        } else if (GotoStatement.KEYWORDS.matches(keyword)) {
            statement = new GotoStatement(context);
        } else if (WriteStatement.KEYWORDS.matches(keyword)) {
            statement = new WriteStatement(context);
        } else if (KeyStatement.KEYWORDS.matches(keyword)) {
            statement = new KeyStatement(context);
        } else if (JoinStatement.KEYWORDS.matches(keyword)) {
            statement = new JoinStatement(context);
        } else if (LoopStatement.KEYWORDS.matches(keyword)) {
            statement = new LoopStatement(context);
        } else if (MenuStatement.KEYWORDS.matches(keyword)) {
            statement = new MenuStatement(context);
        } else if (ReadStatement.KEYWORDS.matches(keyword)) {
            statement = new ReadStatement(context);
        } else if (QueryStatement.KEYWORDS.matches(keyword)) {
            statement = new QueryStatement(context);
        } else if (ExitStatement.KEYWORDS.matches(keyword)) {
            statement = new ExitStatement(context);
        } else if (HelpStatement.KEYWORDS.matches(keyword)) {
            statement = new HelpStatement(context);
        } else if (OpenStatement.KEYWORDS.matches(keyword)) {
            statement = new OpenStatement(context);
        } else if (ShowStatement.KEYWORDS.matches(keyword)) {
            statement = new ShowStatement(context);
        } else if (TextStatement.KEYWORDS.matches(keyword)) {
            statement = new TextStatement(context);
        } else if (SortStatement.KEYWORDS.matches(keyword)) {
            statement = new SortStatement(context);
        } else if (RunStatement.KEYWORDS.matches(keyword)) {
            statement = new RunStatement(context);
        } else if (HeaderStatement.KEYWORDS.matches(keyword)) {
            statement = new HeaderStatement(context);
        } else if (ExpressionStatement.KEYWORDS.matches(keyword)) {
            statement = new ExpressionStatement(context);
        } else if (ZoneStatement.KEYWORDS.matches(keyword)) {
            statement = new ZoneStatement(context);
        } else if (YieldStatement.KEYWORDS.matches(keyword)) {
            statement = new YieldStatement(context);
        } else if (AliasStatement.KEYWORDS.matches(keyword)) {
            statement = new AliasStatement(context);
        } else if (ValueStatement.KEYWORDS.matches(keyword)) {
            statement = new ValueStatement(context);
        } else if (KeywordStatement.KEYWORDS.matches(keyword)) {
            statement = new KeywordStatement(context);
        } else if (OptionStatement.KEYWORDS.matches(keyword)) {
            // a parameter whose name starts with "op" turns this keyword into a flagged procedure statement
            boolean hasOpAttribute = false;
            // The parameters are scanned until the first name beginning with "op"; with no
            // parameters the flag stays false.
            Enumeration<ParseParameter> parameters = context.parameters.elements();
            while (parameters.hasMoreElements()) {
                ParseParameter parameter = parameters.nextElement();
                // Lower-casing first means names such as "OpMode" or "OPTIONS" also count. For
                // example, with parameters "name" and "OpFlag", the second one matches and the
                // loop stops there.
                if (parameter.getName().toLowerCase().startsWith("op")) {
                    hasOpAttribute = true;
                    break;
                }
            }
            if (hasOpAttribute) {
                // The context is built as a ProcedureStatement with the option flag set, instead
                // of as an OptionStatement.
                ProcedureStatement procStatement = new ProcedureStatement(context);
                procStatement.setOptionFlag(true);
                statement = procStatement;
            } else {
                statement = new OptionStatement(context);
            }
        } else if (NoteStatement.KEYWORDS.matches(keyword)) {
            statement = new NoteStatement(context);
        } else if (HideStatement.KEYWORDS.matches(keyword)) {
            statement = new HideStatement(context);
        } else if (NameStatement.KEYWORDS.matches(keyword)) {
            statement = new NameStatement(context);
        } else if (NumberStatement.KEYWORDS.matches(keyword)) {
            statement = new NumberStatement(context);
        } else if (IndexStatement.KEYWORDS.matches(keyword)) {
            statement = new IndexStatement(context);
        } else if (CommandStatement.KEYWORDS.matches(keyword)) {
            statement = new CommandStatement(context);
        } else if (KeywordRegistry.getKeywords().containsKey(keyword)) {
            statement = new GenericStatement(context);
        } else {
            throw new ParseException("rsb:parse", "Could not recognize the keyword '" + keyword + "'. Please verify the keyword name.", context);
        }
        // Storing the statement here is what makes a later call with the same context return null
        // at the top.
        context.statement = statement;
        // Attachment happens only when there is a parent and its statement is a BlockStatement. A
        // root context, or one under a non-block parent, is returned without being attached.
        if (context.getParent() != null && (context.getParent().statement instanceof BlockStatement)) {
            ((BlockStatement) context.getParent().statement).attachTo(context);
        }
        return statement;
    }
}
