/*
 * Statement for the note keyword, matched without regard to case.
 */
package ZenmeTia;

public class NoteStatement extends Statement {

	public static final KeywordSet KEYWORDS = new KeywordSet("note");

	public NoteStatement(ParseContext context) {
		super(context);
	}
}
