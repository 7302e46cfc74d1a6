/*
 * Loads column metadata for every schema the connection reports and adjusts each column before
 * handing it to the base loader. loadSchemas reads the endpoint mode and options from the
 * connection. It then gathers schema names, view names and an optional entity-to-table map from
 * getTables, and calls reloadColumns once per schema with schemaName set. Columns that reach
 * registerColumn pass through addColumn, which marks IsStandardColumn, adds a synthetic
 * vendorPaymentId key once and saves each new column. Later schemas replay that saved list.
 * adjustColumn sets alias, filterability, schema and read-only state, and a table of hashed
 * entity.property names sets maxLength during createColumn.
 */
package ZenmeTia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class VendorAwareMetadataLoader extends BaseMetadataLoader implements MetadataSource {

	/**
	 * Keys are TextUtil.hash of "entityType.property", and each listed column gets maxLength "20"
	 * in resolveAuxiliaryIndex. The table is public and static, so every loader shares it.
	 */
	public static final Hashtable<String, String> auxiliaryIndexSizes = new Hashtable<String, String>();
	
	static {
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_Hdr_Vendor.AuxiliaryIndex1"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_Hdr_Vendor.AuxiliaryIndex2"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_List.AuxiliaryIndex1"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_List.AuxiliaryIndex2"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_Hdr_Cust.AuxiliaryIndex1"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Sales_Hdr_Cust.AuxiliaryIndex2"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("SalesOrdersBySalesPerson.AuxiliaryIndex1"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("SalesOrdersBySalesPerson.AuxiliaryIndex2"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Purchase_List.AuxiliaryIndex1"), "20");
		auxiliaryIndexSizes.put(TextUtil.hash("Power_BI_Purchase_List.AuxiliaryIndex2"), "20");
	}

	@Override
	public void loadSchemas(MetadataContext context) throws MetadataException {

		// The context must hold a ServiceConnection under "connection"; the cast fails for any
		// other object.
		this.connection = (ServiceConnection) context.getObject("connection");
		this.context = context;

		// Both modes come from detecting the same OrganizationUrl and compare it against different
		// enum values, so at most one of them is true.
		webServiceMode = EndpointResolver.detectEndpointType(this.connection.getProperty("OrganizationUrl")) == EndpointResolver.EndpointType.WEB_SERVICES;
		commonServicesMode = EndpointResolver.detectEndpointType(this.connection.getProperty("OrganizationUrl")) == EndpointResolver.EndpointType.COMMON_SERVICES;
		webServiceFiltering = this.connection.getBooleanProperty("SupportWebServiceFiltering", false);
		
		useSimpleNames = this.connection.getBooleanProperty("UseSimpleNames", false);
		// The name map is created only when UseSimpleNames is on, and it is emptied in finally
		// once loading ends or fails.
		if(useSimpleNames){
			simpleNameMap = new Hashtable<String,String>();
		}
		try {
			TableInfo[] tables = connection.getTables(connection.getCatalog(), null, null);
			HashSet<String> tableNames = collectTableNames(tables);
			// Each schema name is stored in the schemaName field before reloadColumns runs,
			// because adjustColumn reads that field to set col.schema.
			for (Iterator<String> it = tableNames.iterator(); it.hasNext();) {
				schemaName = it.next();
				reloadColumns();
			}

		} catch (Exception ex) {
			throw MetadataErrors.wrap(ex, ErrorCategory.METADATA);
		}finally{
			if(simpleNameMap!=null && simpleNameMap.size()>0){
				simpleNameMap.clear();
			}
		}
	}
	
	private void reloadColumns() throws MetadataException {

		// While columns is empty, columns load through the base loader; this also happens again
		// for the next schema if the first load registered none. Once columns is filled, the saved
		// columns are re-added with toList false, so they are adjusted for the current schema
		// without being appended again.
		if (columns == null)
			columns = new ArrayList<ColumnDefinition>();

		if (columns.size() == 0) {
			super.loadColumns(context, new EndpointResolver());
		} else {
			for (ColumnDefinition col : columns) {
				this.addColumn(col, false);
			}
		}
	}

	private HashSet<String> collectTableNames(TableInfo[] tables) {

		HashSet<String> nameList = new HashSet<String>();
		// viewNames is rebuilt on each call and holds lower-cased names, which adjustColumn
		// matches against the lower-cased table name.
		viewNames = new HashSet<String>();
		for (TableInfo table : tables) {
			nameList.add(table.getSchema());
			
			if(TextUtil.equalsIgnoreCase(table.getType(), "VIEW")) {
				viewNames.add(table.getName().toLowerCase());
			}
			if(useSimpleNames){
				// Maps each table's "entity" property to its table name; addColumn uses the map to
				// rename columns whose tableName is an entity name.
				simpleNameMap.put(table.getProperty("entity"), table.getName());
			}
		}
		return nameList;
	}

	@Override
	protected void registerColumn(ColumnDefinition col) throws MetadataException {
		addColumn(col, true);
	}

	private void addColumn(ColumnDefinition col, boolean toList) throws MetadataException {
		// Only newly registered columns (toList true) are renamed; replayed ones are the same
		// objects and already carry the mapped name.
		if(useSimpleNames && toList && simpleNameMap.containsKey(col.tableName)){
			col.tableName = simpleNameMap.get(col.tableName);
		}
		if(col.properties == null){
			col.properties = new Hashtable<String,String>();
		}
		
		// only non-custom columns of the common services API default to standard
		boolean isNonStandard = col.custom || !commonServicesMode;
		// A standard column keeps any IsStandardColumn value it already has, while a custom
		// column, or any column outside common-services mode, is always overwritten with false.
		if(!isNonStandard){
			if(!col.properties.containsKey("IsStandardColumn")){
				col.properties.put("IsStandardColumn", TextUtil.booleanToString(true));
			}
		}else{
			col.properties.put("IsStandardColumn", TextUtil.booleanToString(false));
		}
		// The vendor payment column is registered before the current column is adjusted and
		// registered, so it comes first in columns.
		if (TextUtil.equalsIgnoreCase(col.tableName, "applyVendorEntries")) {
			addVendorPaymentColumn(col);
		}

		adjustColumn(col);
		super.registerColumn(col);

		// Replayed columns are not saved again; without this check each schema pass would
		// duplicate the list.
		if (toList)
			columns.add(col);
	}

	private void adjustColumn(ColumnDefinition col) throws MetadataException {
		// Other columns of this table get a prefixed alias, e.g. amount becomes
		// applyvendorentries_amount, once. vendorPaymentId keeps its own alias.
		if (TextUtil.equalsIgnoreCase(col.tableName, "applyVendorEntries") && !TextUtil.equalsIgnoreCase(col.name, "vendorPaymentId")
				&& !TextUtil.startsWith(col.alias, "applyvendorentries_", false)) {
			col.alias = "applyvendorentries_" + col.alias;
		}

		if (TextUtil.startsWith(col.typeName, "NAV.ComplexTypes", true)) {
			col.filterable = false;
		}

		col.schema = schemaName;

		if (viewNames.contains(col.tableName.toLowerCase())) {
			col.readOnly = true;
		}
		
		// In web-services mode without SupportWebServiceFiltering, only key columns and columns
		// that have a filterPath stay filterable.
		if (webServiceMode && !webServiceFiltering && !col.key && TextUtil.isNullOrEmpty(col.filterPath)) {
			col.filterable = false;
		}
		// Sets ColumnCapabilities to "0" on the shared context once for every processed column.
		this.context.setProperty("ColumnCapabilities", "0");
	}

	@Override
	protected void markNonStandardColumn(ColumnDefinition col) throws MetadataException{
		// Unlike addColumn, this writes "false" whatever the mode or the custom flag.
		if(col.properties == null){
			col.properties = new Hashtable<String,String>();
		}
		col.properties.put("IsStandardColumn", "false");

	}
	private void addVendorPaymentColumn(ColumnDefinition applyVendorEntriesCol) throws MetadataException {

		// This method is reached only for tables named applyVendorEntries, case-insensitively, and
		// lastVendorTable is never reset. After the first call, every later call returns here, so
		// at most one vendorPaymentId column is created per loader.
		if (TextUtil.equalsIgnoreCase(applyVendorEntriesCol.tableName, lastVendorTable))
			return;

		lastVendorTable = applyVendorEntriesCol.tableName;

		// The default comes from generate(12) passed through TextUtil.encode, computed once for
		// this column.
		String defaultValue = TextUtil.encode(connection.getIdGenerator().generate(12));

		ColumnDefinition vendorPaymentCol = new ColumnDefinition();
		vendorPaymentCol.name = "vendorPaymentId";
		vendorPaymentCol.dataType = java.sql.Types.VARCHAR;
		vendorPaymentCol.defaultValue = defaultValue;
		vendorPaymentCol.alias = "vendorPaymentId";

		vendorPaymentCol.key = true;
		vendorPaymentCol.nullable = false;
		vendorPaymentCol.readOnly = true;
		vendorPaymentCol.autoIncrement = false;
		vendorPaymentCol.sortable = false;
		vendorPaymentCol.updatable = false;
		vendorPaymentCol.insertable = false;

		// Copies the table identity from the triggering column so that the synthetic key lands in
		// the same table and service.
		vendorPaymentCol.tableName = applyVendorEntriesCol.tableName;
		vendorPaymentCol.catalog = applyVendorEntriesCol.catalog;
		vendorPaymentCol.schema = applyVendorEntriesCol.schema;
		vendorPaymentCol.entitySetName = applyVendorEntriesCol.entitySetName;
		vendorPaymentCol.entityTypeName = applyVendorEntriesCol.entityTypeName;
		vendorPaymentCol.serviceUrl = applyVendorEntriesCol.serviceUrl;
		vendorPaymentCol.tableLabel = applyVendorEntriesCol.tableLabel;
		vendorPaymentCol.parentTable = applyVendorEntriesCol.parentTable;
		vendorPaymentCol.tableDescription = applyVendorEntriesCol.tableDescription;

		// This re-enters addColumn for the same table. The check above stops the recursion,
		// because lastVendorTable already matches.
		this.registerColumn(vendorPaymentCol);
	}

	@Override
	protected ColumnDefinition createColumn(EntityDefinition table, String dbName, EntityType entityType,
			PropertyDefinition property, String columnName, String oDataType, String oDataFormat,
			String oDataRefTable) throws MetadataException {
		// The flag is true only for the duration of the base createColumn call, so
		// resolveAuxiliaryIndex applies the size table only when reached from it.
		inColumnResolution = true;
		ColumnDefinition column = super.createColumn(table, dbName, entityType, property, columnName, oDataType,
				oDataFormat, oDataRefTable);
		inColumnResolution = false;

		return column;
	}

	@Override
	protected String resolveAuxiliaryIndex(String catalogName, String schemaName,
			String entityName, EntityType entityType, PropertyDefinition property) {

		// The entity and property names are joined with a dot, hashed and looked up. A match
		// overwrites property.maxLength with the stored "20" before the base resolution runs.
		if (inColumnResolution) {
			String fullColName = entityType.name + "." + property.name;
			String fullColNameHash = TextUtil.hash(fullColName);
			String length = auxiliaryIndexSizes.get(fullColNameHash);
			if (length != null) {
				property.maxLength = length;
			}
		}

		return super.resolveAuxiliaryIndex(catalogName, schemaName, entityName, entityType, property);
	}
	
	@Override
	public String getSchemaPrefix() {
		return "";
	}
	
	@Override
	protected void addSystemColumns(ArrayList<ChangeTrackingColumn> outList) {
		// Adds four change-tracking candidates in this order; the first three use STANDARD mode
		// and the last uses ALTERNATE.
		outList.add(new ChangeTrackingColumn("SystemModifiedAt", ExpressionNode.Kind.Literal, TrackingMode.STANDARD));
		outList.add(new ChangeTrackingColumn("SysRowVersion", ExpressionNode.Kind.Literal, TrackingMode.STANDARD));
		outList.add(new ChangeTrackingColumn("lastModifiedDateTime", ExpressionNode.Kind.Literal, TrackingMode.STANDARD));		
		outList.add(new ChangeTrackingColumn("lastDateTimeModified", ExpressionNode.Kind.Literal, TrackingMode.ALTERNATE));
	}
	
	/**
	 * Entity name to table name; it is null unless UseSimpleNames is on, and addColumn checks
	 * useSimpleNames before touching it.
	 */
	private Hashtable<String,String> simpleNameMap;
	private String lastVendorTable = null;
	/**
	 * Columns registered during the first schema pass, replayed for each later schema.
	 */
	private ArrayList<ColumnDefinition> columns;
	private boolean webServiceMode = false;
	/**
	 * The current schema in the loadSchemas loop, stamped onto each column by adjustColumn.
	 */
	private String schemaName;
	private HashSet<String> viewNames;
	private boolean inColumnResolution = false;
	private boolean commonServicesMode;
	private boolean webServiceFiltering = false;
}
