/*
 * Statement for the set keyword; KeywordSet ignores case.
 */
package ZenmeTia;

public class SetStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("set");

	public SetStatement(ParseContext context) {
		super(context);
	}
}
