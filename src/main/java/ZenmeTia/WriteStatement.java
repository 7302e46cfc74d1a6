/*
 * Statement kind for the keyword write, adding no behavior.
 */
package ZenmeTia;

public class WriteStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("write");

	public WriteStatement(ParseContext context) {
		super(context);
	}
}
