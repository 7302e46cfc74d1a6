/*
 * Checks BusinessCentralMetaData against a live MariaDB database bctest on localhost: the type
 * list, column lookup and filtering, rename rewriting, temp tables and type sizes. open builds one
 * shared metaData over one connection, drops tables left from an earlier run and creates bc_items
 * and bc_other; close drops them all again. The nested tests share these static fields, so none
 * may change the shared metaData. Names are written in double quotes, which MariaDB reads as
 * identifiers only under the ANSI_QUOTES SQL mode.
 */
package ZenmeTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * BusinessCentralMetaData over a MariaDB connection, joined as the driver joins it. Needs the
 * server that stubs/start sets up.
 */
class BusinessCentralMetaDataTest {

	private static final TableName ITEMS = TableName.builder("bctest", null, "bc_items").build();

	private static Connection connection;
	private static BusinessCentralMetaData metaData;

	@BeforeAll
	static void open() throws Exception {
		connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/bctest", "bctest", "bctest");
		metaData = newMetaData();
		dropTables();
		sql("CREATE TABLE \"bc_items\" (\"id\" INT NOT NULL PRIMARY KEY, \"name\" VARCHAR(40) COMMENT 'Item name', \"price\" DECIMAL(10,2) NOT NULL)");
		sql("CREATE TABLE \"bc_other\" (\"code\" CHAR(5) NOT NULL PRIMARY KEY)");
	}

	@AfterAll
	static void close() throws Exception {
		dropTables();
		connection.close();
	}

	private static BusinessCentralMetaData newMetaData() {
		// A fresh instance over the same connection, with settings from empty Properties; it
		// shares only the connection with metaData.
		return new BusinessCentralMetaData(new DriverConnection(connection, new ConnectionSettings(new Properties())));
	}

	private static void dropTables() throws Exception {
		// IF EXISTS lets this run before any of the tables exist. The list names every table a
		// test makes, so a run that stopped midway leaves nothing for the next one.
		sql("DROP TABLE IF EXISTS \"bc_items\", \"bc_other\", \"bc_r1\", \"bc_r2\", \"bc_tmp\", \"bc_tmp2\"");
	}

	private static void sql(String text) throws Exception {
		try (java.sql.Statement statement = connection.createStatement()) {
			statement.execute(text);
		}
	}

	private static List<ColumnInfo> columns(String catalog, String schema, String table, String column) throws Exception {
		// The order of the array is not relied on: sorting by table name, then ordinal, keeps
		// index-based checks stable. Null arguments are passed through as given.
		return Arrays.stream(metaData.getColumns2(catalog, schema, table, column))
				.sorted(Comparator.comparing(ColumnInfo::getTableName).thenComparingInt(ColumnInfo::getOrdinal)).toList();
	}

	private static List<String> names(List<ColumnInfo> columns) {
		return columns.stream().map(c -> c.getTableName() + "." + c.getName()).toList();
	}

	@Test
	void listsTheColumnsOfATableOnMariaDb() throws Exception {
		assertEquals(List.of("bc_items.id", "bc_items.name", "bc_items.price"), names(columns(null, null, "bc_items", null)));
	}

	@Nested
	class TypeList {

		@Test
		void holdsTheSixteenFixedTypesAndGuidForUuid() throws Exception {
			Vector<DataTypeInfo> types = metaData.getTypeInfo();
			assertEquals(List.of("VARCHAR", "CHAR", "VARIANT", "BIT", "BINARY", "VARBINARY", "BIGINT", "INTEGER", "SMALLINT", "FLOAT",
					"DOUBLE", "DECIMAL", "DATE", "TIME", "TIMESTAMP_LTZ", "TIMESTAMP_NTZ", "VARCHAR"), types.stream().map(t -> t.typeName).toList());
			// Index 16 is the entry after the sixteen fixed ones, the one whose local name is
			// UUID.
			DataTypeInfo guid = types.get(16);
			assertEquals("UUID", guid.localTypeName);
			assertEquals(66647, guid.dataType);
			assertEquals(Types.VARCHAR, guid.baseDataType);
		}
	}

	@Nested
	class Columns {

		@Test
		void giveTypesSizesKeysNullabilityOrdinalsAndProperties() throws Exception {
			// bctest is passed as both catalog and schema and matches both. After sorting, indexes
			// 0 to 2 are id, name and price.
			List<ColumnInfo> columns = columns("bctest", "bctest", "bc_items", null);
			ColumnInfo id = columns.get(0), name = columns.get(1), price = columns.get(2);
			assertEquals(List.of(1, 2, 3), columns.stream().map(ColumnInfo::getOrdinal).toList());
			assertEquals(List.of(Types.INTEGER, Types.VARCHAR, Types.DECIMAL), columns.stream().map(ColumnInfo::getTypeCode).toList());
			assertEquals(List.of(true, false, false), columns.stream().map(ColumnInfo::isKey).toList());
			assertEquals(List.of(false, true, false), columns.stream().map(ColumnInfo::isNullable).toList());
			assertEquals(10, id.getPrecision());
			// The declared VARCHAR(40), the COMMENT clause and DECIMAL(10,2) show up as size 40,
			// the remarks, and precision 10 with scale 2.
			assertEquals(40, name.getSize());
			assertEquals("Item name", name.getRemarks());
			assertEquals(10, price.getPrecision());
			assertEquals(2, price.getScale());
			// Properties form a flat key, value, key, value list. For name, RealDbExtendDataType
			// is 16777216 rather than the declared 40, the same value adjustTypeSize gives for
			// varchar.
			assertEquals(List.of("SystemDataType", "int", "RealDbExtendDataType", "10"), id.getProperties());
			assertEquals(List.of("SystemDataType", "varchar", "RealDbExtendDataType", "16777216"), name.getProperties());
		}

		@Test
		void areFilteredByEachArgumentGiven() throws Exception {
			// The check uses containsAll rather than equals, because tables made by other tests,
			// such as bc_r2 or bc_tmp, may also be in bctest at this point.
			assertTrue(names(columns("bctest", null, null, null)).containsAll(List.of("bc_items.price", "bc_other.code")));
			assertEquals(List.of("bc_other.code"), names(columns(null, "bctest", "bc_other", null)));
			assertEquals(List.of("bc_items.price"), names(columns(null, null, "bc_items", "price")));
			assertEquals(List.of(), columns("other", null, "bc_items", null));
			assertEquals(List.of(), columns(null, "other", "bc_items", null));
		}
	}

	@Nested
	class Rename {

		@Test
		void takesTheOriginalsCatalogAndSchemaAndRunsOnMariaDb() throws Exception {
			sql("CREATE TABLE \"bc_r1\" (\"x\" INT)");
			// The new name has no catalog; the expected text shows it taking bctest from the old
			// name.
			String text = metaData.rewriteStatement(new AlterTableStatement(TableName.builder("bctest", null, "bc_r1").build(),
					new RenameTableAction(TableName.builder(null, null, "bc_r2").build())));
			assertEquals("ALTER TABLE \"bctest\".\"bc_r1\" RENAME TO \"bctest\".\"bc_r2\"", text);
			// Running the rewritten text shows that MariaDB accepts it, and the lookup then finds
			// column x under bc_r2.
			sql(text);
			assertEquals(List.of("bc_r2.x"), names(columns("bctest", null, "bc_r2", null)));
			// This three-part case is only rewritten, never run: c and s carry over to the new
			// name t2.
			assertEquals("ALTER TABLE \"c\".\"s\".\"t\" RENAME TO \"c\".\"s\".\"t2\"",
					metaData.rewriteStatement(new AlterTableStatement(TableName.builder("c", "s", "t").build(),
							new RenameTableAction(TableName.builder("", null, "t2").build()))));
		}
	}

	@Nested
	class TempTables {

		@Test
		void keywordIsTempBelowVersion21() throws Exception {
			assertEquals("TEMP", metaData.getTempTableKeyword(true));
		}

		@Test
		void globalOneIsDroppedFirstThenMadeLikeTheOriginal() throws Exception {
			// The second pass finds bc_tmp already made by the first and must still succeed, so an
			// existing table has to be dropped before the new one is made.
			for (int i = 0; i < 2; i++) {
				// The quotes around bctest and the brackets around bc_tmp are stripped, so the
				// full name comes back as bctest.bc_tmp.
				TableName temp = metaData.createTempTable(ITEMS, TableName.builder("\"bctest\"", null, "[bc_tmp]").build(), true, new TempTableOptions());
				assertEquals("bctest.bc_tmp", temp.getFullName());
			}
			assertEquals(List.of("bc_tmp.id", "bc_tmp.name", "bc_tmp.price"), names(columns("bctest", null, "bc_tmp", null)));
		}

		@Test
		void missingTableNameFails() {
			Exception ex = assertThrows(Exception.class,
					() -> metaData.createTempTable(null, TableName.builder("bctest", null, "bc_tmp2").build(), false, null));
			assertTrue(ex.getMessage().contains("Failed to create the temp table 'bctest.bc_tmp2'"), ex.getMessage());
		}

		@Test
		void nativeExecuteIsRefusedWhereUnsupported() throws Exception {
			// A separate instance, so switching the option off cannot reach the shared metaData
			// used by other tests.
			BusinessCentralMetaData refusing = newMetaData();
			refusing.options.supportsNativeExecute = false;
			Exception ex = assertThrows(Exception.class,
					() -> refusing.createTempTable(ITEMS, TableName.builder("bctest", null, "bc_tmp2").build(), false, null));
			assertTrue(ex.getMessage().contains("NATIVEEXECUTE is not supported"), ex.getMessage());
			// No bc_tmp2 exists afterwards, so the refusal comes before the table is created.
			assertEquals(List.of(), columns("bctest", null, "bc_tmp2", null));
		}
	}

	@Nested
	class Sizing {

		@Test
		void variantIs65536InAnyCaseAndOtherTypesTakeTheTypeList() {
			// VARIANT gives 65536 in either case and with any type code, even INTEGER. varchar
			// takes its size from the type list, and a name not in the list, json, gives 0.
			assertEquals(65536, metaData.adjustTypeSize("variant", Types.VARCHAR));
			assertEquals(65536, metaData.adjustTypeSize("VARIANT", Types.INTEGER));
			assertEquals(16777216, metaData.adjustTypeSize("varchar", Types.VARCHAR));
			assertEquals(0, metaData.adjustTypeSize("json", Types.OTHER));
		}
	}
}
