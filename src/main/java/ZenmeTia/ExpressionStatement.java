/*
 * Statement for the expression keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class ExpressionStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("expression");

	public ExpressionStatement(ParseContext context) {
		super(context);
	}
}
