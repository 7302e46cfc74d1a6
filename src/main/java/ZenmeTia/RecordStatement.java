/*
 * Statement for the record keyword; the match ignores case.
 */
package ZenmeTia;

public class RecordStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("record");

	public RecordStatement(ParseContext context) {
		super(context);
	}
}
