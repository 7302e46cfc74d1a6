/*
 * Reads and writes named settings directly on the wrapped Properties, so changes show through
 * every holder of that same object.
 */
package ZenmeTia;

import java.util.Properties;

/**
 * The settings of a connection, over its properties.
 */
public class ConnectionSettings {

	protected final Properties properties;

	public ConnectionSettings(Properties properties) {
		this.properties = properties;
	}

	public String get(String name) {
		return properties.getProperty(name);
	}

	public void set(String name, String value) {
		properties.setProperty(name, value);
	}

	/**
	 * The setting read as true or false, the default where it is absent.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		String value = get(name);
		// The value is trimmed and then parsed, so " TRUE " counts as true, while any other
		// non-empty text, such as "yes", counts as false.
		return TextUtil.isNullOrEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public String getSchema() {
		// Schema and Catalog are read as plain settings and are null when absent.
		return get("Schema");
	}

	public String getCatalog() {
		return get("Catalog");
	}
}
