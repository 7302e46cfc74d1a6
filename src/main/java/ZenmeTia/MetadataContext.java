/*
 * Carries the state of one metadata load in three stores: named objects, string properties and an
 * ordered list of columns. Loaders put and read objects and properties by name, replacing any
 * earlier value for that name. Columns are only appended, never removed.
 */
package ZenmeTia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What a metadata load works with: its objects and properties, and the columns it registers.
 */
public class MetadataContext {

	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	/**
	 * Both maps are Hashtables, so a null name or value passed to a setter throws
	 * NullPointerException.
	 */
	private final Hashtable<String, String> properties = new Hashtable<String, String>();
	private final Vector<ColumnDefinition> columns = new Vector<ColumnDefinition>();

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public void addColumn(ColumnDefinition column) {
		columns.add(column);
	}

	/** The registered columns, in order. */
	public Vector<ColumnDefinition> getColumns() {
		// Returns the live vector, so a change made through it also changes this context.
		return columns;
	}
}
