/*
 * Statement for the hide keyword; KeywordSet matches it case-insensitively.
 */
package ZenmeTia;

public class HideStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("hide");

	public HideStatement(ParseContext context) {
		super(context);
	}
}
