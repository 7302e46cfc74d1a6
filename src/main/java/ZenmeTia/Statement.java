/*
 * Base of all statements; keeps the ParseContext it was built from, fixed at construction.
 */
package ZenmeTia;

/**
 * A statement built for a parsed script element.
 */
public class Statement {

	private final ParseContext context;

	public Statement(ParseContext context) {
		this.context = context;
	}

	public ParseContext getContext() {
		return context;
	}
}
