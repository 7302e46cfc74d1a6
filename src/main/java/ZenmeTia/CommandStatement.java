/*
 * Statement for the command keyword; the constructor passes the context up to Statement.
 */
package ZenmeTia;

public class CommandStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("command");

	public CommandStatement(ParseContext context) {
		super(context);
	}
}
