/*
 * Statement kind for the keyword text, with no behavior of its own.
 */
package ZenmeTia;

public class TextStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("text");

	public TextStatement(ParseContext context) {
		super(context);
	}
}
