/*
 * Statement subtype with a KeywordSet built from "menu"; its constructor only forwards the parse
 * context.
 */
package ZenmeTia;

public class MenuStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("menu");

	public MenuStatement(ParseContext context) {
		super(context);
	}
}
