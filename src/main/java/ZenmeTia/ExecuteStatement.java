/*
 * Statement for the execute keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class ExecuteStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("execute");

	public ExecuteStatement(ParseContext context) {
		super(context);
	}
}
