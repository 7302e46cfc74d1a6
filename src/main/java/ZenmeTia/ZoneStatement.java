/*
 * Statement kind for the keyword zone, with no own members.
 */
package ZenmeTia;

public class ZoneStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("zone");

	public ZoneStatement(ParseContext context) {
		super(context);
	}
}
