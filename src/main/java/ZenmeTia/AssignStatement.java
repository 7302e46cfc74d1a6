/*
 * Statement for the assign keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class AssignStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("assign");

	public AssignStatement(ParseContext context) {
		super(context);
	}
}
