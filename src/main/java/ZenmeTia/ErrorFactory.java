/*
 * Builds the SQLException thrown by checkOpen and executeStatementWithOptions. The exception
 * carries only a message, with no SQL state or vendor code.
 */
package ZenmeTia;

import java.sql.SQLException;

/**
 * Makes the errors that the metadata classes throw.
 */
public class ErrorFactory {

	/**
	 * An error whose message is the context, a colon and the pattern filled with the arguments.
	 */
	public static SQLException create(String context, String pattern, Object[] args) {
		return new SQLException(context + ": " + TextUtil.format(pattern, args));
	}
}
