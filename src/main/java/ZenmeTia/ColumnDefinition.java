/*
 * Mutable record of one column of an entity set, filled in by BaseMetadataLoader.createColumn. The
 * flags nullable, filterable, sortable, updatable and insertable start as true; all other fields
 * start as false, zero or null.
 */
package ZenmeTia;

import java.util.Hashtable;

/**
 * A column of an entity set.
 */
public class ColumnDefinition implements Cloneable {

	public String catalog;
	public String schema;
	public String tableName;
	public String tableLabel;
	public String tableDescription;
	public String parentTable;
	public String name;
	public String alias;
	/** The OData type. */
	public String typeName;
	/** The java.sql.Types code. */
	public int dataType;
	public int size;
	public String defaultValue;
	public boolean key;
	public boolean nullable = true;
	public boolean readOnly;
	public boolean autoIncrement;
	public boolean filterable = true;
	public boolean sortable = true;
	public boolean updatable = true;
	public boolean insertable = true;
	/** True where the column's entity type is not in the container's namespace. */
	public boolean custom;
	public String filterPath;
	public String entitySetName;
	public String entityTypeName;
	public String serviceUrl;
	public Hashtable<String, String> properties;

	/**
	 * A copy of the column with its own properties.
	 */
	public ColumnDefinition copy() {
		// clone copies every field by reference, so only the properties table is made separate;
		// when properties is null it stays null in the copy.
		try {
			ColumnDefinition copy = (ColumnDefinition) clone();
			if (properties != null) {
				copy.properties = new Hashtable<String, String>(properties);
			}
			return copy;
		} catch (CloneNotSupportedException ex) {
			// The class implements Cloneable, so clone does not throw here.
			throw new IllegalStateException(ex);
		}
	}
}
