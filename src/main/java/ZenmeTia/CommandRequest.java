/*
 * Pairs a command with an id. executeStatementWithOptions reads only the command's text and
 * parameters.
 */
package ZenmeTia;

/**
 * A command handed to the native connection to run, with the caller's number for the request.
 */
public class CommandRequest {

	public final SqlCommand command;
	public final int id;

	public CommandRequest(SqlCommand command, int id) {
		this.command = command;
		this.id = id;
	}
}
