/*
 * Statement for the name keyword; KeywordSet ignores case.
 */
package ZenmeTia;

public class NameStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("name");

	public NameStatement(ParseContext context) {
		super(context);
	}
}
