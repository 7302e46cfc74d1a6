/*
 * Statement kind for the keyword value; Statement holds all behavior.
 */
package ZenmeTia;

public class ValueStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("value");

	public ValueStatement(ParseContext context) {
		super(context);
	}
}
