/*
 * Kinds of SqlCommand; UNKNOWN is the only one.
 */
package ZenmeTia;

/**
 * The kind of an SqlCommand.
 */
public enum CommandType {
	UNKNOWN
}
