/*
 * Statement for the run keyword, matched case-insensitively.
 */
package ZenmeTia;

public class RunStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("run");

	public RunStatement(ParseContext context) {
		super(context);
	}
}
