/*
 * Bundles three final fields given at construction; it neither parses the text nor checks that the
 * parameter count matches the marks.
 */
package ZenmeTia;

/**
 * A command's text with the parameters bound to its '?' marks (null where it has none).
 */
public class SqlCommand {

	public final String text;
	public final QueryParameterList parameters;
	public final CommandType type;

	public SqlCommand(String text, QueryParameterList parameters, CommandType type) {
		this.text = text;
		this.parameters = parameters;
		this.type = type;
	}
}
