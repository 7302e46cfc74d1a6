/*
 * Statement for the add keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class AddStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("add");

	public AddStatement(ParseContext context) {
		super(context);
	}
}
