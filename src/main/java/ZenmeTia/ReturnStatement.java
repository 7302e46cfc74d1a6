/*
 * Statement for the return keyword; KEYWORDS matches it ignoring case.
 */
package ZenmeTia;

public class ReturnStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("return");

	public ReturnStatement(ParseContext context) {
		super(context);
	}
}
