/*
 * Runs ProcedureColumnBuilder against the stub's common-services metadata and checks the procedure
 * rows it writes. Each test gets its own instance, so properties and writtenRows start fresh.
 * build hands the builder those properties and a table whose row writer notes, for each write, the
 * index the new row takes. Tests turn on UseDynamicStoredProcedures through buildDynamic, and rows
 * and parameters pick out one procedure's rows by ProcedureName.
 */
package ZenmeTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ProcedureColumnBuilderTest {

	static final List<String> STANDARD_COLUMNS = List.of("BaseCatalogName", "BaseSchemaName", "ProcedureName",
			"ParameterName", "DataTypeName", "Direction", "Description");

	@RegisterExtension
	static final BusinessCentralService service = new BusinessCentralService();

	/**
	 * Set per instance, after beforeAll has started the service, so the port is already known.
	 */
	private final Properties properties = service.properties("/api/v2.0");
	/** The indexes of the rows that went through the row writer. */
	private final List<Integer> writtenRows = new ArrayList<Integer>();

	private MetadataTable build() throws MetadataException {
		ProcedureColumnBuilder builder = new ProcedureColumnBuilder();
		builder.setConnection(new ConnectionSettings(properties), properties, null);
		MetadataTable table = new MetadataTable() {
			private final RowWriter writer = new RowWriter() {
				@Override
				public void write(String... names) {
					// The size is read before super.write adds the row, so it is that row's index
					// in getRows.
					writtenRows.add(getRows().size());
					super.write(names);
				}
			};

			@Override
			public RowWriter getRowWriter() {
				// The same writer is returned on every call, so no write escapes the count.
				return writer;
			}
		};
		builder.buildMetadata(table);
		return table;
	}

	private MetadataTable buildDynamic() throws MetadataException {
		properties.setProperty("UseDynamicStoredProcedures", "true");
		return build();
	}

	private static List<Hashtable<String, String>> rows(MetadataTable table, String procedure) {
		return table.getRows().stream().filter(r -> procedure.equals(r.get("ProcedureName"))).collect(Collectors.toList());
	}

	private static List<String> parameters(MetadataTable table, String procedure) {
		return rows(table, procedure).stream().map(r -> r.get("ParameterName") + " " + r.get("Direction")).collect(Collectors.toList());
	}

	@Test
	void listsTheServicesFunctionsAsProceduresAfterTheStandardColumns() throws MetadataException {
		MetadataTable table = buildDynamic();
		// Only the first seven columns are compared, since a dynamic build may add further columns
		// after them.
		assertEquals(STANDARD_COLUMNS, table.getColumns().subList(0, 7));
		Set<String> procedures = table.getRows().stream().map(r -> r.get("ProcedureName")).collect(Collectors.toSet());
		// mergeCustomers takes an entity that is not key-only, so it gives no rows.
		assertEquals(Set.of("getBalance", "post", "remindAll", "topCustomers", "getCompanyAddress",
				"notifyUser", "getEmployee"), procedures);
		// The builder writes the OData version it detects back into the properties it was given.
		assertEquals("4.0", properties.getProperty("_DetectedODataVersion"));
	}

	@Test
	void aBoundFunctionTakesTheBindingKeysAndItsParametersAndReturnsResult() throws MetadataException {
		MetadataTable table = buildDynamic();
		// The binding key id becomes bindingParameter_id, the function's own asOfDate follows, and
		// the return value comes last as Result.
		assertEquals(List.of("bindingParameter_id IN", "asOfDate IN", "Result RESULT_COLUMN"), parameters(table, "getBalance"));
		List<Hashtable<String, String>> rows = rows(table, "getBalance");
		// Only the first binding row carries isfirstbound and the entity set it binds to; the next
		// row has no such key.
		assertEquals("true", rows.get(0).get("other:isfirstbound"));
		assertEquals("customers", rows.get(0).get("other:associatedtable"));
		assertNull(rows.get(1).get("other:isfirstbound"));
		assertEquals("date", rows.get(1).get("DataTypeName"));
		assertEquals("decimal", rows.get(2).get("DataTypeName"));
	}

	@Test
	void unboundFunctionsReturnTheColumnsOfEntityAndComplexTypes() throws MetadataException {
		MetadataTable table = buildDynamic();
		// An entity result lists the entity's properties as result columns instead of a single
		// Result.
		assertEquals(List.of("count IN", "id RESULT_COLUMN", "displayName RESULT_COLUMN", "balance RESULT_COLUMN",
				"currency RESULT_COLUMN"), parameters(table, "topCustomers"));
		assertEquals(List.of("street RESULT_COLUMN", "city RESULT_COLUMN", "postalCode RESULT_COLUMN"),
				parameters(table, "getCompanyAddress"));
		// The complex property's reference back to employee is not expanded again.
		assertEquals(List.of("id RESULT_COLUMN", "position_title RESULT_COLUMN"), parameters(table, "getEmployee"));
	}

	@Test
	void aKeyOnlyEntityParameterIsOneColumnOfItsFullTypeName() throws MetadataException {
		MetadataTable table = buildDynamic();
		assertEquals(List.of("user IN", "Result RESULT_COLUMN"), parameters(table, "notifyUser"));
		// Only the alias prefix becomes the namespace, not the same text inside the name.
		assertEquals("Microsoft.NAV.NAVUser", rows(table, "notifyUser").get(0).get("other:odataparamtype"));
	}

	@Test
	void aCollectionBoundFunctionsBindingRowGoesThroughTheRowWriter() throws MetadataException {
		MetadataTable table = buildDynamic();
		// Of all the rows, only this one binding row goes through getRowWriter.
		assertEquals(1, writtenRows.size());
		Hashtable<String, String> row = table.getRows().get(writtenRows.get(0));
		assertEquals("remindAll", row.get("ProcedureName"));
		assertEquals("bindingParameter", row.get("ParameterName"));
		assertEquals("Collection(Microsoft.NAV.customer)", row.get("other:odataparamtype"));
	}

	@Test
	void aFunctionBoundToTwoEntitySetsListsBothForTheSharedKey() throws MetadataException {
		MetadataTable table = buildDynamic();
		// Because the key is shared by two entity sets, a second column bindingParameter_id_table
		// is added, and its other:values lists both sets joined by a comma.
		assertEquals(List.of("bindingParameter_id IN", "bindingParameter_id_table IN", "Result RESULT_COLUMN"), parameters(table, "post"));
		assertEquals("salesInvoices,purchaseInvoices", rows(table, "post").get(1).get("other:values"));
	}

	@Test
	void aDetectedVersionAlreadySetIsKept() throws MetadataException {
		// The version is set before the build, and the builder must not overwrite it.
		properties.setProperty("_DetectedODataVersion", "3.0");
		buildDynamic();
		assertEquals("3.0", properties.getProperty("_DetectedODataVersion"));
	}

	@Test
	void withoutDynamicProceduresTheTableHasOnlyItsStandardColumns() throws MetadataException {
		MetadataTable table = build();
		assertEquals(STANDARD_COLUMNS, table.getColumns());
		// Without the setting, the builder adds no rows and no extra columns.
		assertTrue(table.getRows().isEmpty());
	}
}
