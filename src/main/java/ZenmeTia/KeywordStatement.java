/*
 * Statement subtype with a KeywordSet built from "keyword"; its constructor only forwards the
 * parse context.
 */
package ZenmeTia;

public class KeywordStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("keyword");

	public KeywordStatement(ParseContext context) {
		super(context);
	}
}
