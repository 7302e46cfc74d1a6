/*
 * Base for builders of procedure metadata. A caller first passes the connection through
 * setConnection and then calls buildMetadata, which subclasses implement and which can begin with
 * buildBaseMetadata to declare the standard columns. The static find methods scan the schemas in
 * order and return the first match by isNamed, so an earlier schema wins when two define the same
 * name. The default catalog and schema come straight from the connection properties.
 */
package ZenmeTia;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Builds the stored-procedure metadata of a connection into a MetadataTable.
 */
public abstract class ProcedureMetadataBase {

	/** The standard columns of the table, in order. */
	private static final String[] BASE_COLUMNS = {"BaseCatalogName", "BaseSchemaName", "ProcedureName",
			"ParameterName", "DataTypeName", "Direction", "Description"};

	/**
	 * Null until setConnection runs, so subclasses read it only after that call.
	 */
	protected ConnectionSettings settings;
	/** The properties that the settings wrap. */
	protected Properties connectionProperties;
	/** Type names that the connection maps itself, for ODataTypeMapper.map; null for none. */
	protected Hashtable<String, Integer> typeContext;

	public abstract String getPrefix();

	public abstract void buildMetadata(MetadataTable table) throws MetadataException;

	public void setConnection(ConnectionSettings settings, Properties connectionProperties, Hashtable<String, Integer> typeContext) {
		this.settings = settings;
		this.connectionProperties = connectionProperties;
		this.typeContext = typeContext;
	}

	/**
	 * Declares the table's standard columns.
	 */
	protected void buildBaseMetadata(MetadataTable table) throws MetadataException {
		// addColumn skips names that are already present, so calling this twice still leaves the
		// seven columns once each, in the same order.
		for (String column : BASE_COLUMNS) {
			table.addColumn(column);
		}
	}

	public static String getDefaultSchema(ConnectionSettings settings, Properties properties) {
		// The settings argument is not read; a properties object without DefaultSchema gives null.
		return properties.getProperty("DefaultSchema");
	}

	public static String getDefaultCatalog(ConnectionSettings settings, Properties properties) {
		// The same pattern as getDefaultSchema, with the DefaultCatalog key.
		return properties.getProperty("DefaultCatalog");
	}

	/**
	 * The entity set whose entity type has that name, null where none has.
	 */
	public static ODataEntityType findEntityType(Vector<ODataSchema> schemas, String typeName) {
		// Returns the entity set, not its type. An empty schema vector returns null.
		for (ODataSchema schema : schemas) {
			for (ODataEntityType entity : schema.entityTypes) {
				// Entity sets whose complexType is null are skipped rather than matched.
				if (entity.complexType != null && entity.complexType.isNamed(typeName)) {
					return entity;
				}
			}
		}
		return null;
	}

	/**
	 * The complex type with that name, null where none has.
	 */
	public static ODataComplexType findComplexType(Vector<ODataSchema> schemas, String typeName) {
		for (ODataSchema schema : schemas) {
			for (ODataComplexType type : schema.complexTypes) {
				if (type.isNamed(typeName)) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * The entity type with that name, null where none has.
	 */
	public static NavigationPropertyType findNavigationPropertyType(Vector<ODataSchema> schemas, String typeName) {
		// Searches navigationTypes, which has one entry per entity type, so this finds types that
		// have no entity set as well.
		for (ODataSchema schema : schemas) {
			for (NavigationPropertyType type : schema.navigationTypes) {
				if (type.isNamed(typeName)) {
					return type;
				}
			}
		}
		return null;
	}
}
