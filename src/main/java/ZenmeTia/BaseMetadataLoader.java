/*
 * Turns the service metadata held by the context's ServiceConnection into ColumnDefinition
 * entries. loadColumns walks every schema's entity sets and expands each set's structure with its
 * base type first; each property then becomes a column whose copy is added to the context.
 * loadColumns must run before createColumn, because it sets the connection and resolver that
 * createColumn reads. registerColumn writes into the context field, which loadColumns does not
 * set, so a subclass must set it first. Subclasses add their own rules through
 * resolveAuxiliaryIndex, markNonStandardColumn and addSystemColumns.
 */
package ZenmeTia;

import java.util.ArrayList;

/**
 * Loads the column metadata of a service's entity sets into a MetadataContext. Subclasses add
 * their own rules through the hooks.
 */
public abstract class BaseMetadataLoader {

	protected ServiceConnection connection;
	protected MetadataContext context;
	protected boolean useSimpleNames;
	private EndpointResolver resolver;

	public abstract void loadSchemas(MetadataContext context) throws MetadataException;

	public abstract String getSchemaPrefix();

	/**
	 * Creates and registers a column for every structural property of every entity set, base
	 * types first.
	 */
	protected void loadColumns(MetadataContext context, EndpointResolver resolver) throws MetadataException {
		// Any other kind of object under "connection" makes this cast throw ClassCastException.
		connection = (ServiceConnection) context.getObject("connection");
		this.resolver = resolver;
		for (ODataSchema schema : connection.getMetadata().schemas) {
			for (ODataEntityType entity : schema.entityTypes) {
				loadTypeColumns(entity, entity.complexType, connection.getCatalog());
			}
		}
	}

	private void loadTypeColumns(ODataEntityType entity, ODataComplexType type, String catalog) throws MetadataException {
		if (type.baseType != null) {
			// Recursing first means inherited properties become columns before the type's own
			// properties.
			loadTypeColumns(entity, type.baseType, catalog);
		}
		for (PropertyDefinition property : type.properties) {
			// The column is named after the property. No OData format or reference table is passed
			// for a plain property.
			registerColumn(createColumn(entity, catalog, type, property, property.name, property.type, null, null));
		}
	}

	protected ColumnDefinition createColumn(EntityDefinition table, String dbName, EntityType entityType,
			PropertyDefinition property, String columnName, String oDataType, String oDataFormat,
			String oDataRefTable) throws MetadataException {
		ColumnDefinition column = new ColumnDefinition();
		column.catalog = dbName;
		column.tableName = table.name;
		column.name = columnName;
		column.alias = columnName;
		column.typeName = oDataType;
		column.dataType = ODataTypeMapper.map(oDataType, null);
		column.key = property.isKey;
		column.nullable = property.nullable;
		column.entitySetName = table.name;
		column.entityTypeName = entityType.name;
		// For example, an OrganizationUrl ending in /api/v2.0 and a set named Items give a URL
		// ending in /api/v2.0/Items.
		column.serviceUrl = resolver.getServiceUrl(connection.getProperty("OrganizationUrl"), table.name);
		String size = resolveAuxiliaryIndex(dbName, table.namespace, table.name, entityType, property);
		// Only an all-digit MaxLength counts: "100" gives 100, while "Max" or an absent value
		// gives 0. A run of digits past the int range makes parseInt throw.
		column.size = size != null && size.matches("\\d+") ? Integer.parseInt(size) : 0;
		// The column is marked custom when the namespace that declares its structure differs from
		// the namespace of the entity set's container.
		column.custom = !entityType.namespace.equals(table.namespace);
		if (column.custom) {
			markNonStandardColumn(column);
		}
		return column;
	}

	/**
	 * The size of a column: the property's MaxLength.
	 */
	protected String resolveAuxiliaryIndex(String catalogName, String schemaName,
			String entityName, EntityType entityType, PropertyDefinition property) {
		return property.maxLength;
	}

	/**
	 * Adds a copy of the column to the context, so that later changes to the column leave the
	 * registered entry as it is.
	 */
	protected void registerColumn(ColumnDefinition col) throws MetadataException {
		// The copy is shallow except for properties, which gets its own table.
		context.addColumn(col.copy());
	}

	/**
	 * Called for each column whose entity type is outside the container's namespace.
	 */
	protected void markNonStandardColumn(ColumnDefinition col) throws MetadataException {
	}

	/**
	 * Adds the columns that tell when a row changed.
	 */
	protected void addSystemColumns(ArrayList<ChangeTrackingColumn> outList) {
	}

	public ArrayList<ChangeTrackingColumn> getChangeTrackingColumns() {
		// A new list is built on each call. The base hook adds nothing, so the list is empty
		// unless a subclass fills it.
		ArrayList<ChangeTrackingColumn> columns = new ArrayList<ChangeTrackingColumn>();
		addSystemColumns(columns);
		return columns;
	}
}
