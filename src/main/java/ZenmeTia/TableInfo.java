/*
 * Describes one table. Catalog, schema, name and type are fixed at construction, alongside a
 * mutable map of extra string properties such as the entity set name that ServiceConnection
 * stores.
 */
package ZenmeTia;

import java.util.Hashtable;

/**
 * A table that a connection offers.
 */
public class TableInfo {

	private final String catalog;
	private final String schema;
	private final String name;
	private final String type;
	/**
	 * A Hashtable, so a null name or value throws NullPointerException; getProperty returns null
	 * for an unknown name.
	 */
	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	public TableInfo(String catalog, String schema, String name, String type) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/** TABLE or VIEW. */
	public String getType() {
		return type;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
