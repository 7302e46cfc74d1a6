/*
 * Statement kind for the keyword yield, nothing added to Statement.
 */
package ZenmeTia;

public class YieldStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("yield");

	public YieldStatement(ParseContext context) {
		super(context);
	}
}
