/*
 * Holds one static Hashtable from keyword name to a string, shared by every caller.
 */
package ZenmeTia;

import java.util.Hashtable;

/**
 * The keywords registered beside the built-in ones; each builds a GenericStatement.
 */
public class KeywordRegistry {

	private static final Hashtable<String, String> KEYWORDS = new Hashtable<String, String>();

	/**
	 * Returns the map itself, not a copy, so entries added here are seen by every caller.
	 */
	public static Hashtable<String, String> getKeywords() {
		return KEYWORDS;
	}
}
