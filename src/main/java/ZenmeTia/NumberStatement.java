/*
 * Statement for the number keyword; KEYWORDS matches it ignoring case.
 */
package ZenmeTia;

public class NumberStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("number");

	public NumberStatement(ParseContext context) {
		super(context);
	}
}
