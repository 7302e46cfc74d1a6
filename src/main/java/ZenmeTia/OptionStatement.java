/*
 * Statement for the option keyword, matched case-insensitively.
 */
package ZenmeTia;

public class OptionStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("option");

	public OptionStatement(ParseContext context) {
		super(context);
	}
}
