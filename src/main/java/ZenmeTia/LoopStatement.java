/*
 * BlockStatement subtype with a KeywordSet built from "loop"; its constructor only forwards the
 * parse context.
 */
package ZenmeTia;

public class LoopStatement extends BlockStatement {

	public static final KeywordSet KEYWORDS = new KeywordSet("loop");

	public LoopStatement(ParseContext context) {
		super(context);
	}
}
