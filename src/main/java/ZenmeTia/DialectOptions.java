/*
 * Flags that a dialect turns on in createDefaultOptions; executeStatementWithOptions checks
 * supportsNativeExecute before unwrapping a command.
 */
package ZenmeTia;

/**
 * What a dialect supports; everything is off until the dialect turns it on.
 */
public class DialectOptions {

	public boolean supportsTempTables;
	/**
	 * Whether a command written NATIVEEXECUTE "..." may be sent to the source as it is.
	 */
	public boolean supportsNativeExecute;
}
