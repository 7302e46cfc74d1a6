/*
 * Statement for the goto keyword, matched in any letter case by KeywordSet.
 */
package ZenmeTia;

public class GotoStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("goto");

	public GotoStatement(ParseContext context) {
		super(context);
	}
}
