/*
 * Statement for the key keyword; KeywordSet ignores letter case.
 */
package ZenmeTia;

public class KeyStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("key");

	public KeyStatement(ParseContext context) {
		super(context);
	}
}
