/*
 * Checked exception that adds a string error code and the failing ParseContext to the message;
 * both are returned exactly as given.
 */
package ZenmeTia;

/**
 * A script element that could not be parsed, with an error code and the element.
 */
public class ParseException extends Exception {

	private final String code;
	private final ParseContext context;

	public ParseException(String code, String message, ParseContext context) {
		super(message);
		this.code = code;
		this.context = context;
	}

	public String getCode() {
		return code;
	}

	public ParseContext getContext() {
		return context;
	}
}
