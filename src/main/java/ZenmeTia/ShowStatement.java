/*
 * Statement for the show keyword, matched without regard to case.
 */
package ZenmeTia;

public class ShowStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("show");

	public ShowStatement(ParseContext context) {
		super(context);
	}
}
