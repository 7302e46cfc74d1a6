/*
 * Statement for the query keyword; KeywordSet ignores letter case.
 */
package ZenmeTia;

public class QueryStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("query");

	public QueryStatement(ParseContext context) {
		super(context);
	}
}
