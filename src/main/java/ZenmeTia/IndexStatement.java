/*
 * Statement for the index keyword; KEYWORDS matches it ignoring case.
 */
package ZenmeTia;

public class IndexStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("index");

	public IndexStatement(ParseContext context) {
		super(context);
	}
}
