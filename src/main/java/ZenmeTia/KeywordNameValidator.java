/*
 * Rejects null first, then requires the regex to match the whole name.
 */
package ZenmeTia;

/**
 * Checks the form of a keyword name: a prefix, a colon and a word.
 */
public class KeywordNameValidator {

	public static boolean isValid(String name) {
		// matches must cover the entire string, so "a:b:c" and " a:b" both fail.
		return name != null && name.matches("[A-Za-z0-9_-]+:[A-Za-z0-9_-]+");
	}
}
