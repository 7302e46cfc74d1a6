/*
 * Statement for the header keyword; KEYWORDS matches it ignoring case.
 */
package ZenmeTia;

public class HeaderStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("header");

	public HeaderStatement(ParseContext context) {
		super(context);
	}
}
