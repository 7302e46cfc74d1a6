/*
 * Immutable name-value pair; both parts are kept as given, null included.
 */
package ZenmeTia;

/**
 * A named parameter of a parsed script element.
 */
public class ParseParameter {

	private final String name;
	private final String value;

	public ParseParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
