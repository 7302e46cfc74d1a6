/*
 * Statement for the join keyword, matched without regard to case.
 */
package ZenmeTia;

public class JoinStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("join");

	public JoinStatement(ParseContext context) {
		super(context);
	}
}
