/*
 * Collects the statements of its children in the order attachTo is called.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * A statement that holds the statements of its child elements, in order.
 */
public class BlockStatement extends Statement {

	private final Vector<Statement> statements = new Vector<Statement>();

	public BlockStatement(ParseContext context) {
		super(context);
	}

	public void attachTo(ParseContext child) {
		// The child's statement field is added as it stands at this moment, so the child must
		// already have its statement; a null is stored as null.
		statements.add(child.statement);
	}

	public Vector<Statement> getStatements() {
		// Returns the live vector rather than a copy.
		return statements;
	}
}
