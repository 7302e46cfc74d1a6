/*
 * Statement for the open keyword; the match ignores case.
 */
package ZenmeTia;

public class OpenStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("open");

	public OpenStatement(ParseContext context) {
		super(context);
	}
}
