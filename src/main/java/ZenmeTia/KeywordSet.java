/*
 * Keeps a statement class's keyword list and tests one word against it without regard to case.
 */
package ZenmeTia;

/**
 * The keywords that one statement class accepts.
 */
public class KeywordSet {

	private final String[] keywords;

	public KeywordSet(String... keywords) {
		this.keywords = keywords;
	}

	public boolean matches(String keyword) {
		for (String k : keywords) {
			// A null keyword never matches, because equalsIgnoreCase returns false for null;
			// "GOTO" matches "goto".
			if (k.equalsIgnoreCase(keyword)) {
				return true;
			}
		}
		return false;
	}
}
