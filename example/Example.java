// The README's example: plays the driver's part over the stand-ins and prints what each call
// returns. Run from the project's root with the README's example command; it starts the
// Business Central stand-in itself and uses the MariaDB that stubs/start runs.

import ZenmeTia.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Runs three exercises in turn and prints what each returns. First it starts a child Java process
 * on a free port and loads service column metadata and procedure rows through it; one Properties
 * object is shared by the loader and the builder and read back afterwards. Second it opens a JDBC
 * connection, builds a temp table and rewrites an ALTER TABLE. Third it maps three parse elements
 * to statement classes. The child process is destroyed in a finally, so a failing metadata call
 * does not leave it running.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port. The socket is closed before the child
		// starts, so that the port number handed to the child is free for it to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process stub = new ProcessBuilder("java", "stubs/BusinessCentralStub.java", String.valueOf(port)).start();
		// readLine blocks until the child prints its first line, so the metadata calls below do
		// not start before then.
		System.out.println(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine());
		try {
			Properties properties = new Properties();
			properties.setProperty("OrganizationUrl", "http://localhost:" + port + "/api/v2.0");
			properties.setProperty("Catalog", "CRONUS");
			properties.setProperty("UseDynamicStoredProcedures", "true");

			System.out.println("\n== VendorAwareMetadataLoader.loadSchemas");
			MetadataContext context = new MetadataContext();
			// The loader takes its connection from the context's "connection" entry and casts it
			// to ServiceConnection, so the entry must hold that type.
			context.setObject("connection", new ServiceConnection(properties));
			VendorAwareMetadataLoader loader = new VendorAwareMetadataLoader();
			loader.loadSchemas(context);
			for (ColumnDefinition column : context.getColumns()) {
				System.out.println(column.schema + " " + column.tableName + "." + column.name + " alias=" + column.alias
						+ " key=" + column.key + " readOnly=" + column.readOnly + " " + column.properties);
			}
			for (ChangeTrackingColumn column : loader.getChangeTrackingColumns()) {
				System.out.println("change tracking: " + column.name + " " + column.mode);
			}

			System.out.println("\n== ProcedureColumnBuilder.buildMetadata");
			ProcedureColumnBuilder builder = new ProcedureColumnBuilder();
			builder.setConnection(new ConnectionSettings(properties), properties, null);
			MetadataTable procedures = new MetadataTable();
			builder.buildMetadata(procedures);
			System.out.println(procedures.getColumns());
			for (Hashtable<String, String> row : procedures.getRows()) {
				System.out.println(row.get("ProcedureName") + " " + row.get("ParameterName") + " " + row.get("Direction") + " " + row.get("DataTypeName"));
			}
			System.out.println("_DetectedODataVersion=" + properties.getProperty("_DetectedODataVersion"));
		} finally {
			stub.destroy();
		}

		System.out.println("\n== BusinessCentralMetaData on MariaDB");
		// This part needs a database reachable at this JDBC URL with this user and password,
		// whatever the first part did.
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/bctest", "bctest", "bctest")) {
			// IF NOT EXISTS keeps a second run from failing on the table that an earlier run left
			// behind.
			connection.createStatement().execute("CREATE TABLE IF NOT EXISTS \"example_items\" (\"id\" INT PRIMARY KEY, \"name\" VARCHAR(40))");
			BusinessCentralMetaData metaData = new BusinessCentralMetaData(new DriverConnection(connection, new ConnectionSettings(new Properties())));
			for (DataTypeInfo type : metaData.getTypeInfo()) {
				System.out.println("type " + type.typeName + " " + type.dataType + " " + type.localTypeName);
			}
			// The schema is null, and formatTableName skips empty parts, so this name is written
			// as "bctest"."example_items".
			TableName items = TableName.builder("bctest", null, "example_items").build();
			// The returned name is used twice below: to list the temp table's columns and as the
			// target of the ALTER TABLE.
			TableName temp = metaData.createTempTable(items, TableName.builder("bctest", null, "example_tmp").build(), true, new TempTableOptions());
			System.out.println("temp table: " + temp.getFullName() + ", keyword " + metaData.getTempTableKeyword(false));
			for (ColumnInfo column : metaData.getColumns2("bctest", null, "example_tmp", null)) {
				System.out.println(column.getTableName() + "." + column.getName() + " type=" + column.getTypeCode() + " size=" + column.getSize()
						+ " key=" + column.isKey() + " " + column.getProperties());
			}
			// rewriteStatement hands the statement to AlterTableStatement.toSql. The new name has
			// only a table part, so it is written as the single quoted name "example_renamed".
			System.out.println(metaData.rewriteStatement(new AlterTableStatement(temp,
					new RenameTableAction(TableName.builder(null, null, "example_renamed").build()))));
		}

		System.out.println("\n== StatementFactory.createStatement");
		ParseContext loop = new ParseContext(null, "rsb:loop");
		// set is created with loop as its parent; the count printed at the end shows what the loop
		// statement holds once all three have been created.
		ParseContext set = new ParseContext(loop, "rsb:set");
		ParseContext option = new ParseContext(null, "rsb:option");
		option.parameters.add(new ParseParameter("opMode", "on"));
		for (ParseContext element : new ParseContext[]{loop, set, option}) {
			System.out.println(element.getName() + " -> " + StatementFactory.createStatement(element).getClass().getSimpleName());
		}
		// The cast requires that createStatement made a LoopStatement for loop and stored it in
		// loop.statement.
		System.out.println("loop holds " + ((LoopStatement) loop.statement).getStatements().size() + " statement(s)");
	}
}
