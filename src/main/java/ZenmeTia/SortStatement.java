/*
 * Statement for the sort keyword; the match ignores letter case.
 */
package ZenmeTia;

public class SortStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("sort");

	public SortStatement(ParseContext context) {
		super(context);
	}
}
