/*
 * Block statement for the procedure keyword, adding a boolean option flag that starts false until
 * a caller sets it.
 */
package ZenmeTia;

public class ProcedureStatement extends BlockStatement {

	public static final KeywordSet KEYWORDS = new KeywordSet("procedure");

	private boolean optionFlag;

	public ProcedureStatement(ParseContext context) {
		super(context);
	}

	public void setOptionFlag(boolean optionFlag) {
		this.optionFlag = optionFlag;
	}

	public boolean getOptionFlag() {
		return optionFlag;
	}
}
