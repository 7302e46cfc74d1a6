/*
 * Fixed description of one reported column; every value is set once through the constructor and
 * read back through the getters.
 */
package ZenmeTia;

import java.util.List;

/**
 * One column as the metadata reports it.
 */
public class ColumnInfo {

	private final int ordinal;
	private final String catalog;
	private final String schema;
	private final String tableName;
	private final String name;
	private final int typeCode;
	private final int baseTypeCode;
	private final int size;
	private final int precision;
	private final int scale;
	private final boolean generated;
	private final boolean searchable;
	private final boolean hidden;
	private final boolean nullable;
	private final boolean readOnly;
	private final boolean key;
	private final boolean autoIncrement;
	private final String remarks;
	private final String typeName;
	private final List<String> properties;

	/**
	 * baseTypeCode is 0 where the column's type code is its own base; properties are name/value
	 * pairs, one after the other.
	 */
	public ColumnInfo(int ordinal, String catalog, String schema, String tableName, String name,
			int typeCode, int baseTypeCode, int size, int precision, int scale,
			boolean generated, boolean searchable, boolean hidden, boolean nullable, boolean readOnly, boolean key, boolean autoIncrement,
			String remarks, String typeName, List<String> properties) {
		// The values are stored exactly as passed; no check is made on the order of the name/value
		// pairs or on sizes.
		this.ordinal = ordinal;
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
		this.name = name;
		this.typeCode = typeCode;
		this.baseTypeCode = baseTypeCode;
		this.size = size;
		this.precision = precision;
		this.scale = scale;
		this.generated = generated;
		this.searchable = searchable;
		this.hidden = hidden;
		this.nullable = nullable;
		this.readOnly = readOnly;
		this.key = key;
		this.autoIncrement = autoIncrement;
		this.remarks = remarks;
		this.typeName = typeName;
		// The list is kept as given rather than copied, so later changes the caller makes to it
		// show through getProperties. For example, ["a", "1", "b", "2"] means a=1 and b=2.
		this.properties = properties;
	}

	/**
	 * The getters return the stored fields directly; getProperties returns the caller's own list.
	 */
	public int getOrdinal() { return ordinal; }
	public String getCatalog() { return catalog; }
	public String getSchema() { return schema; }
	public String getTableName() { return tableName; }
	public String getName() { return name; }
	public int getTypeCode() { return typeCode; }
	public int getBaseTypeCode() { return baseTypeCode; }
	public int getSize() { return size; }
	public int getPrecision() { return precision; }
	public int getScale() { return scale; }
	public boolean isGenerated() { return generated; }
	public boolean isSearchable() { return searchable; }
	public boolean isHidden() { return hidden; }
	public boolean isNullable() { return nullable; }
	public boolean isReadOnly() { return readOnly; }
	public boolean isKey() { return key; }
	public boolean isAutoIncrement() { return autoIncrement; }
	public String getRemarks() { return remarks; }
	public String getTypeName() { return typeName; }
	public List<String> getProperties() { return properties; }
}
