/*
 * Statement kind for the keyword table; adds nothing beyond Statement.
 */
package ZenmeTia;

public class TableStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("table");

	public TableStatement(ParseContext context) {
		super(context);
	}
}
