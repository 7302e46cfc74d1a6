/*
 * Immutable pairing of a name with any Object value, null allowed.
 */
package ZenmeTia;

/**
 * A value bound to a query in place of a '?'.
 */
public class QueryParameter {

	public final String name;
	public final Object value;

	public QueryParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
