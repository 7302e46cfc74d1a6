/*
 * Statement for the read keyword, matched without regard to case.
 */
package ZenmeTia;

public class ReadStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("read");

	public ReadStatement(ParseContext context) {
		super(context);
	}
}
