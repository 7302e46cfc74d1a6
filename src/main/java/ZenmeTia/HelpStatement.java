/*
 * Statement for the help keyword; the match ignores letter case.
 */
package ZenmeTia;

public class HelpStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("help");

	public HelpStatement(ParseContext context) {
		super(context);
	}
}
