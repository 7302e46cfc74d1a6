/*
 * Statement for the alias keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class AliasStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("alias");

	public AliasStatement(ParseContext context) {
		super(context);
	}
}
