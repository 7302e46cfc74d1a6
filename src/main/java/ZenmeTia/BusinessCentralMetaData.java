/*
 * Supplies this backend's dialect metadata. It turns on the temp-table and native-execute options,
 * and it rewrites a table rename so that an unqualified new name takes the old catalog and schema.
 * The advertised type list is a fixed set of entries, plus a UUID-based entry when the native
 * connection reports a UUID type. Column metadata comes from one query on sys_tablecolumns,
 * filtered by whichever of catalog, schema, table and column are given. Each row becomes a
 * ColumnInfo that carries its raw InternalType and the size from adjustTypeSize. Temp tables are
 * made with a CREATE ... LIKE statement wrapped in NATIVEEXECUTE, after an optional drop, with the
 * keyword picked by the server's major version.
 */
package ZenmeTia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

	/**
	 * The only fields it declares are the two size constants; all other work goes through the
	 * connection handed to the base class and the inherited helpers.
	 */
	public class BusinessCentralMetaData extends BaseDatabaseMetaData {

		/**
		 * 1 << 16 = 65536. createTypeInfo uses it as both the type code and the base type of the
		 * VARIANT entry, and adjustTypeSize returns it as the size of any VARIANT column.
		 */
		private static final int VARIANT_SIZE = 1 << 16;
		/**
		 * 16777216 = 2^24. VARCHAR advertises it as its precision, and BINARY and VARBINARY
		 * advertise half of it, 8388608.
		 */
		private static final int MAX_STR_SIZE = 16777216;

		public BusinessCentralMetaData(DriverConnection connection) {
			super(connection);
		}

		@Override
		protected DialectOptions createDefaultOptions() {
			// Starts from the base defaults and stores the result in the options field as well as
			// returning it, so the field and the caller hold the same object.
			options = super.createDefaultOptions();
			options.supportsTempTables = true;
			options.supportsNativeExecute = true;
			return options;
		}

		@Override
		public String rewriteStatement(SqlStatement expr) throws Exception
		{
			// Only ALTER TABLE statements are inspected, and only their rename action; every other
			// statement goes straight to the base rewrite unchanged.
			if (expr instanceof AlterTableStatement) {
				AlterTableStatement stmt = (AlterTableStatement) expr;
				// check rename command
				if (stmt.getAction().getType() == AlterActionType.RENAME_TABLE) {
					TableName table = stmt.getTable();
					TableName newName = ((RenameTableAction)stmt.getAction()).getNewName();
					// Only a fully unqualified new name is completed; if the new name already has
					// a catalog or a schema, the action is left as written. Example: renaming
					// cat.sch.orders to orders_old becomes a rename to cat.sch.orders_old.
					if (TextUtil.isNullOrEmpty(newName.getCatalog()) && TextUtil.isNullOrEmpty(newName.getSchema())) {
						// if catalog and schema name for renamed is not set, then copy these values from original table name
						stmt.setAction(new RenameTableAction(TableName.builder(table.getCatalog(), table.getSchema(), newName.getName()).build()));
					}
				}
				// The replacement action was set on stmt itself, so the base rewrite renders the
				// qualified new name.
				return super.rewriteStatement(stmt);
			} else {
				return super.rewriteStatement(expr);
			}
		}

		
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		protected Vector createTypeInfo() throws SQLException {

			// Entries are appended in a fixed order, and callers see the vector in that order. The
			// fixed entries are built before the native lookup, so they are still returned if that
			// lookup throws.
			Vector typeInfo = new Vector();

			// VARCHAR
			DataTypeInfo VARCHAR = new DataTypeInfo();
			VARCHAR.typeName = "VARCHAR";
			VARCHAR.dataType = java.sql.Types.VARCHAR;
			VARCHAR.precision = MAX_STR_SIZE;// 16 Million
			VARCHAR.createFormat = "VARCHAR";
			VARCHAR.createParams = null;
			VARCHAR.localTypeName = "VARCHAR";
			VARCHAR.preferred = true;
			VARCHAR.convertible = true;
			VARCHAR.defaultPrecision = null;
			VARCHAR.defaultScale = null;
			typeInfo.add(VARCHAR);

			// CHAR
			DataTypeInfo CHAR = new DataTypeInfo();
			CHAR.typeName = "CHAR";
			CHAR.dataType = java.sql.Types.CHAR;
			// Unlike VARCHAR, CHAR advertises Integer.MAX_VALUE as its limit and takes its length
			// through the {0} placeholder in CHAR({0}).
			CHAR.precision = Integer.MAX_VALUE;
			CHAR.createFormat = "CHAR({0})";
			CHAR.createParams = "length";
			CHAR.localTypeName = "CHAR";
			CHAR.preferred = false;
			CHAR.convertible = true;
			CHAR.defaultPrecision = null;
			CHAR.defaultScale = null;
			typeInfo.add(CHAR);

			// VARIANT
			DataTypeInfo VARIANT = new DataTypeInfo();
			VARIANT.typeName = "VARIANT";
			// VARIANT uses VARIANT_SIZE, 65536, for both its base type and its type code instead
			// of a java.sql.Types constant.
			VARIANT.baseDataType = VARIANT_SIZE;
			VARIANT.dataType = VARIANT_SIZE;
			VARIANT.precision = Integer.MAX_VALUE;
			VARIANT.createFormat = "VARIANT";
			VARIANT.createParams = "length";
			VARIANT.localTypeName = "VARIANT";
			VARIANT.preferred = true;
			VARIANT.convertible = true;
			VARIANT.defaultPrecision = null;
			VARIANT.defaultScale = null;
			// ORs the value 2 into flags, so any bits already set on the new entry are kept.
			VARIANT.flags |= 2;
			typeInfo.add(VARIANT);

			// BIT
			DataTypeInfo BIT = new DataTypeInfo();
			BIT.typeName = "BIT";
			// BIT is reported with the BOOLEAN type code and precision 1.
			BIT.dataType = java.sql.Types.BOOLEAN;
			BIT.precision = 1;
			BIT.createFormat = "BIT";
			BIT.createParams = null;
			BIT.localTypeName = "BIT";
			BIT.preferred = true;
			BIT.convertible = true;
			BIT.defaultPrecision = null;
			BIT.defaultScale = null;
			typeInfo.add(BIT);

			// BINARY
			DataTypeInfo BINARY = new DataTypeInfo();
			BINARY.typeName = "BINARY";
			BINARY.dataType = java.sql.Types.BINARY;
			// Binary types advertise half the string limit: 16777216 / 2 = 8388608.
			BINARY.precision = MAX_STR_SIZE / 2;
			BINARY.createFormat = "BINARY({0})";
			BINARY.createParams = "length";
			BINARY.localTypeName = "BINARY";
			BINARY.preferred = false;
			BINARY.convertible = true;
			BINARY.defaultPrecision = null;
			BINARY.defaultScale = null;
			typeInfo.add(BINARY);

			// VARBINARY
			DataTypeInfo VARBINARY = new DataTypeInfo();
			VARBINARY.typeName = "VARBINARY";
			VARBINARY.dataType = java.sql.Types.VARBINARY;
			VARBINARY.precision = MAX_STR_SIZE / 2;
			VARBINARY.createFormat = "VARBINARY({0})";
			VARBINARY.createParams = "length";
			VARBINARY.localTypeName = "VARBINARY";
			VARBINARY.preferred = false;
			VARBINARY.convertible = true;
			VARBINARY.defaultPrecision = null;
			VARBINARY.defaultScale = null;
			typeInfo.add(VARBINARY);

			// BIGINT
			DataTypeInfo BIGINT = new DataTypeInfo();
			BIGINT.typeName = "BIGINT";
			BIGINT.dataType = java.sql.Types.BIGINT;
			// Integer precisions are the maximum decimal digits of each width: 19 for a 64-bit
			// BIGINT, 10 for a 32-bit INTEGER and 5 for a 16-bit SMALLINT.
			BIGINT.precision = 19;
			BIGINT.createFormat = "BIGINT";
			BIGINT.createParams = null;
			BIGINT.localTypeName = "BIGINT";
			BIGINT.preferred = true;
			BIGINT.convertible = true;
			BIGINT.defaultPrecision = null;
			BIGINT.defaultScale = null;
			typeInfo.add(BIGINT);

			// INTEGER
			DataTypeInfo INTEGER = new DataTypeInfo();
			INTEGER.typeName = "INTEGER";
			INTEGER.dataType = java.sql.Types.INTEGER;
			INTEGER.precision = 10;
			INTEGER.createFormat = "INTEGER";
			INTEGER.createParams = null;
			INTEGER.localTypeName = "INTEGER";
			INTEGER.preferred = true;
			INTEGER.convertible = true;
			INTEGER.defaultPrecision = null;
			INTEGER.defaultScale = null;
			typeInfo.add(INTEGER);

			// SMALLINT
			DataTypeInfo SMALLINT = new DataTypeInfo();
			SMALLINT.typeName = "SMALLINT";
			SMALLINT.dataType = java.sql.Types.SMALLINT;
			SMALLINT.precision = 5;
			SMALLINT.createFormat = "SMALLINT";
			SMALLINT.createParams = null;
			SMALLINT.localTypeName = "SMALLINT";
			SMALLINT.preferred = true;
			SMALLINT.convertible = true;
			SMALLINT.defaultPrecision = null;
			SMALLINT.defaultScale = null;
			typeInfo.add(SMALLINT);

			// FLOAT
			DataTypeInfo FLOAT = new DataTypeInfo();
			FLOAT.typeName = "FLOAT";
			FLOAT.dataType = java.sql.Types.FLOAT;
			// Floating precisions are mantissa bits in the IEEE 754 sense: 24 for single precision
			// here and 53 for DOUBLE below.
			FLOAT.precision = 24;
			FLOAT.createFormat = "FLOAT";
			FLOAT.createParams = null;
			FLOAT.localTypeName = "FLOAT";
			FLOAT.preferred = true;
			FLOAT.convertible = true;
			FLOAT.defaultPrecision = null;
			FLOAT.defaultScale = null;
			typeInfo.add(FLOAT);

			// DOUBLE
			DataTypeInfo DOUBLE = new DataTypeInfo();
			DOUBLE.typeName = "DOUBLE";
			DOUBLE.dataType = java.sql.Types.DOUBLE;
			DOUBLE.precision = 53;
			DOUBLE.createFormat = "DOUBLE";
			DOUBLE.createParams = null;
			DOUBLE.localTypeName = "DOUBLE";
			DOUBLE.preferred = true;
			DOUBLE.convertible = true;
			DOUBLE.defaultPrecision = null;
			DOUBLE.defaultScale = null;
			typeInfo.add(DOUBLE);

			// DECIMAL
			DataTypeInfo DECIMAL = new DataTypeInfo();
			DECIMAL.typeName = "DECIMAL";
			DECIMAL.dataType = java.sql.Types.DECIMAL;
			DECIMAL.precision = 38;
			// {0} and {1} take precision and scale, which default to 38 and 0. Among the fixed
			// entries, DECIMAL is the only one that has defaults and the only one marked not
			// convertible.
			DECIMAL.createFormat = "DECIMAL({0},{1})";
			DECIMAL.createParams = "precision, scale";
			DECIMAL.localTypeName = "DECIMAL";
			DECIMAL.preferred = true;
			DECIMAL.convertible = false;
			DECIMAL.defaultPrecision = "38";
			DECIMAL.defaultScale = "0";
			typeInfo.add(DECIMAL);

			// DATE
			DataTypeInfo DATE = new DataTypeInfo();
			DATE.typeName = "DATE";
			DATE.dataType = java.sql.Types.DATE;
			DATE.precision = 3;
			DATE.createFormat = "DATE";
			DATE.createParams = null;
			DATE.localTypeName = "DATE";
			DATE.preferred = true;
			DATE.convertible = true;
			DATE.defaultPrecision = null;
			DATE.defaultScale = null;
			typeInfo.add(DATE);

			// TIME
			DataTypeInfo TIME = new DataTypeInfo();
			TIME.typeName = "TIME";
			TIME.dataType = java.sql.Types.TIME;
			TIME.precision = 5;
			TIME.createFormat = "TIME";
			TIME.createParams = null;
			TIME.localTypeName = "TIME";
			TIME.preferred = true;
			TIME.convertible = true;
			TIME.defaultPrecision = null;
			TIME.defaultScale = null;
			typeInfo.add(TIME);

			// Gets its own type code with TIMESTAMP as its base type, while TIMESTAMP_NTZ below
			// uses java.sql.Types.TIMESTAMP directly as its type code.
			DataTypeInfo TIMESTAMP_LTZ = new DataTypeInfo();
			TIMESTAMP_LTZ.typeName = "TIMESTAMP_LTZ";
			TIMESTAMP_LTZ.dataType = 132184;
			TIMESTAMP_LTZ.baseDataType = java.sql.Types.TIMESTAMP;
			TIMESTAMP_LTZ.precision = 8;
			TIMESTAMP_LTZ.createFormat = "TIMESTAMP_LTZ";
			TIMESTAMP_LTZ.createParams = null;
			TIMESTAMP_LTZ.localTypeName = "TIMESTAMP_TZ";
			TIMESTAMP_LTZ.preferred = true;
			TIMESTAMP_LTZ.convertible = true;
			TIMESTAMP_LTZ.defaultPrecision = null;
			TIMESTAMP_LTZ.defaultScale = null;
			typeInfo.add(TIMESTAMP_LTZ);

			DataTypeInfo TIMESTAMP_NTZ = new DataTypeInfo();
			TIMESTAMP_NTZ.typeName = "TIMESTAMP_NTZ";
			TIMESTAMP_NTZ.dataType = java.sql.Types.TIMESTAMP;
			TIMESTAMP_NTZ.precision = 8;
			TIMESTAMP_NTZ.createFormat = "TIMESTAMP_NTZ";
			TIMESTAMP_NTZ.createParams = null;
			TIMESTAMP_NTZ.localTypeName = "TIMESTAMP";
			TIMESTAMP_NTZ.preferred = true;
			TIMESTAMP_NTZ.convertible = true;
			TIMESTAMP_NTZ.defaultPrecision = null;
			TIMESTAMP_NTZ.defaultScale = null;
			typeInfo.add(TIMESTAMP_NTZ);
			
			// Asks the underlying driver for its own type list. If that call throws, only the
			// fixed entries are returned and the UUID check is skipped.
			ResultSet rs = null;
			try
			{
				rs = nativeConnection.getMetaData().getTypeInfo();	
			}
			catch(Exception ex)
			{
				return typeInfo;
			}
			
			// Names are upper-cased so that the UUID check below matches however the native driver
			// cases them.
			List<String> names = new ArrayList<String>();
			
			// A null result set leaves names empty, so no UUID entry is added.
			if (rs != null)
			{
				while(rs.next()) 
				{
					names.add(rs.getString("TYPE_NAME").toUpperCase());
				}
				rs.close();
			}
							
			// GUID
			if (names.contains("UUID"))
			{
				// Reached only when the native list contains UUID. The entry reuses the VARCHAR
				// type name and base type, but it has its own type code, the local name UUID and
				// precision 16. Unlike VARCHAR, it is neither preferred nor convertible.
				DataTypeInfo GUID = new DataTypeInfo();
				GUID.typeName = "VARCHAR";
				GUID.dataType = 66647;
				GUID.baseDataType = java.sql.Types.VARCHAR;
				GUID.precision = 16;
				GUID.createFormat = "VARCHAR";
				GUID.createParams = null;
				GUID.localTypeName = "UUID";
				GUID.preferred = false;
				GUID.convertible = false;
				GUID.defaultPrecision = null;
				GUID.defaultScale = null;
				typeInfo.add(GUID);
			}
			
			return typeInfo;
		}

		@Override
		public ColumnInfo[] getColumns2(String catalog, String schemaPattern,
				String tablePattern, String columnPattern) throws Exception 
		{
					// checkOpen runs before any query text is built.
					checkOpen();
	
					// The log line shows catalog, schema and table only; columnPattern is not
					// logged.
					log(TextUtil.format("Invoking getColumns({0}, {1}, {2})", new String[]{catalog, schemaPattern, tablePattern}), 2);		
									
					// Each non-null argument appends one "= ?" condition and one parameter, in the
					// same order (catalog, schema, table, column), so placeholders and params line
					// up. Example: catalog null, schema dbo, table T gives " WHERE  SchemaName = ?
					// AND  TableName = ?" with params dbo then T.
					StringBuilder filter = new StringBuilder();
					 
					QueryParameterList params = new QueryParameterList();					              
					 
					if (catalog != null)
					{
						// catalog is the first condition, so the filter is still empty here and
						// this branch always opens with WHERE.
						if (filter.length() == 0)
							filter.append(" WHERE ");
						filter.append(" CatalogName = ?");
						params.add(new QueryParameter("catalog", catalog));
					}
								
					if (schemaPattern != null)
					{
						if (filter.length() == 0)
							filter.append(" WHERE ");
						else
							filter.append(" AND ");
						filter.append(" SchemaName = ?");
						params.add(new QueryParameter("schema", schemaPattern));
					}
					
					if (tablePattern != null)
					{
						if (filter.length() == 0)
							filter.append(" WHERE ");
						else
							filter.append(" AND ");
						filter.append(" TableName = ?");
						params.add(new QueryParameter("table", tablePattern));
					}
					
					if (columnPattern != null)
					{
						if (filter.length() == 0)
							filter.append(" WHERE ");
						else
							filter.append(" AND ");
						filter.append(" ColumnName = ?");
						params.add(new QueryParameter("column", columnPattern));
					}
					
					// With all four arguments null, the query has no WHERE clause and returns
					// every row of sys_tablecolumns.
					String query = "SELECT * FROM sys_tablecolumns" + filter.toString();
					
					return queryColumns(query, params);
		}
		
		private ColumnInfo[] queryColumns(String query, QueryParameterList params) throws Exception
		{
			// The cursor is closed in finally, so it is released whether reading succeeds or
			// throws. If executeQuery itself throws, cursor stays null and nothing is closed.
			ResultCursor cursor = null;			
			try
			{				
				cursor = executeQuery(query, params);
							
				ColumnInfo[] cols = readColumns(cursor);
				
				log("Success getColumns. columnCount:" + cols.length, 5);
				return cols;				
				
			}
			finally
			{
				if (cursor != null)
					cursor.close();				
			}
		}
		
		private ColumnInfo[] readColumns(ResultCursor cursor) throws Exception
		{
			List<ColumnInfo> columnList = new ArrayList<ColumnInfo>();
			if (columnList != null) {

				// Reads every remaining row; an empty result gives a zero-length array.
				while (cursor.next()) {
					
					// Each getter is given a fallback value: empty strings for names, -99 for
					// DataType, -1 for Ordinal, 0 for Length, scale and precision, true for
					// IsNullable and false for the other flags.
					String catalog = cursor.getString("CatalogName", "");
					String schema = cursor.getString("SchemaName", "");
					String tableName = cursor.getString("TableName", "");
					String colName = cursor.getString("ColumnName", "");
					int jdbcType = cursor.getInt("DataType", -99);
					int size = cursor.getInt("Length", 0);
					int scale = cursor.getInt("NumericScale", 0);
					boolean isNullable = cursor.getBoolean("IsNullable", true);
					String remarks = cursor.getString("Description", "");
					int colIndex = cursor.getInt("Ordinal", -1);
					boolean autoIncrement = cursor.getBoolean("IsAutoIncrement", false);
					boolean isGenerated = cursor.getBoolean("IsGeneratedColumn", false);
					boolean isReadOnly = cursor.getBoolean("IsReadOnly", false); 
					boolean isKey = cursor.getBoolean("IsKey", false);
					int precision = cursor.getInt("NumericPrecision", 0);
					boolean isHidden = cursor.getBoolean("IsHidden", false);
					
					String systemDataType = cursor.getString("InternalType", "");
					
					// properties is a flat list of alternating keys and values: SystemDataType
					// with the raw InternalType, then RealDbExtendDataType with the adjusted size.
					// Example: InternalType VARIANT yields the pair RealDbExtendDataType, "65536".
					List<String> properties = new ArrayList<String>();
					properties.add("SystemDataType");
					properties.add(systemDataType);
					properties.add("RealDbExtendDataType");
					properties.add(adjustTypeSize(systemDataType, jdbcType) + "");					
					
					// The arguments follow the values read above; the literal 0, true and null are
					// the same for every row.
					ColumnInfo col = new ColumnInfo(colIndex, catalog, schema, tableName, colName,
							jdbcType, 0, size, precision, scale,
							isGenerated, true, isHidden, isNullable, isReadOnly, isKey, autoIncrement,
							remarks, null,properties);														
									
					log(TextUtil.format(
							"ColumnInfo Catalog:{0}, Schema:{1}, Name:{2}, TypeName:{3}, TypeCode:{4}, Size:{5}, Precision:{6}, Scale:{7}, IsKey:{8}",
							new String[]{col.getCatalog(), col.getSchema(), col.getName(), col.getTypeName(),
							col.getTypeCode() + "", col.getSize() + "", col.getPrecision() + "", col.getScale() + "", col.isKey() + ""}),
							2);
					
					columnList.add(col);
				}
			}
			
			// Copies the list into an array sized exactly to the row count.
			ColumnInfo[] columns = new ColumnInfo[columnList.size()];

			columnList.toArray(columns);
			
			return columns;
		}
		
		
		@Override
		public String getTempTableKeyword(boolean isGlobal)
				throws Exception {
			// A server major version below 21 gets TEMP and 21 or above gets LOCAL TEMP; isGlobal
			// does not affect the result.
			boolean isOldVersion = getServerVersion().major < 21;
			return isOldVersion ? "TEMP" : "LOCAL TEMP";
		}
		
		@Override
		public TableName createTempTable(TableName table, TableName tempTable,
				boolean isGlobalTempTable, TempTableOptions options) throws Exception
		{
			// convert to bc value
			String tempTableName = normalizeIdentifier(tempTable.getName());
			// Catalog, schema and name each pass through normalizeIdentifier. The rebuilt name
			// replaces tempTable, so the drop, the create, the error text and the returned value
			// all use the normalized form.
			tempTable = TableName.builder(normalizeIdentifier(tempTable.getCatalog()), normalizeIdentifier(tempTable.getSchema()), tempTableName).build();
			String formattedTempTable = formatTableName(tempTable);
			
			// For a global temp table, any existing copy is dropped first. A failed drop is only
			// logged at level 2, so creation still goes ahead.
			if (isGlobalTempTable)
			{
				String dropText = TextUtil.formatSingle("DROP TABLE IF EXISTS {0}", escapeName(formattedTempTable));
				SqlCommand dropStmt = new SqlCommand(dropText, null, CommandType.UNKNOWN);
				try {
					executeStatement(new CommandRequest(dropStmt, 1), null, 0);
				} catch (Exception ex) {
					logFormatted(2, "Unable to drop the temp table[{0}], error: {1}", new Object[]{formattedTempTable, TextUtil.errorMessage(ex)});
				}
			}
						
			
			try
			{
				// This check throws inside the try, so a missing name reaches the caller wrapped
				// in the same "Failed to create the temp table" error as a failed CREATE.
				if(table == null || TextUtil.isNullOrEmpty(table.getName()) || tempTable == null || TextUtil.isNullOrEmpty(tempTable.getName()))
					throw new Exception("Lack of the original table name or temp table name.");
				
	    		boolean isOldVersion = getServerVersion().major < 21;
	    		String tempOption = isOldVersion ? null : "LOCAL TEMP";    			    			
	    		// Example: on version 21 or later this builds CREATE LOCAL TEMP TABLE <temp> LIKE
	    		// <table>; below 21, null is passed in place of the keyword.
	    		String queryText = TextUtil.format("CREATE {0} TABLE {1} LIKE {2}", new String[]{tempOption, formatTableName(tempTable), formatTableName(table)});
				// Every double quote in the statement is escaped with a backslash before wrapping.
				// A quoted name "a b" therefore becomes \"a b\" inside NATIVEEXECUTE "...".
				String command = "NATIVEEXECUTE \"" + queryText.replace("\"", "\\\"") + "\"";
				 
				SqlCommand stmt = new SqlCommand(command, null, CommandType.UNKNOWN);
				executeStatementWithOptions(new CommandRequest(stmt, 1), null, 0, statementOptions, true);
				
	    		return tempTable;
			}
			catch(Exception ex)
			{
				// The message uses the normalized tempTable assigned before the try; the null
				// guard gives an empty name instead.
				throw ErrorFactory.create(getErrorContext(), "Failed to create the temp table '{0}'. Error message: [{1}].", new Object[]{tempTable == null ? ""
						: tempTable.getFullName(), TextUtil.errorMessage(ex)});
			}
		}
		
		@Override
		protected int adjustTypeSize(String systemDataType, int jdbcType) 
		{		
			// The comparison ignores case, so variant or Variant also gives 65536; every other
			// type uses the base class's size.
			if (TextUtil.equalsIgnoreCase("VARIANT", systemDataType))
				return	VARIANT_SIZE;
			else
				return super.adjustTypeSize(systemDataType, jdbcType);
		}
	}
