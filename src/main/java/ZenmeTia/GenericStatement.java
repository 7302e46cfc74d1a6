/*
 * Adds nothing to Statement; it only holds the ParseContext it is given.
 */
package ZenmeTia;

/**
 * The statement of a keyword registered in KeywordRegistry.
 */
public class GenericStatement extends Statement {

	public GenericStatement(ParseContext context) {
		super(context);
	}
}
