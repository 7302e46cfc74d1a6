/*
 * Statement for the exit keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class ExitStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("exit");

	public ExitStatement(ParseContext context) {
		super(context);
	}
}
