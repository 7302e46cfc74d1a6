/*
 * Runs VendorAwareMetadataLoader against the stub's two metadata documents and checks the column
 * definitions it loads. load builds connection properties for a path, sets each named setting to
 * true and passes a ServiceConnection through a MetadataContext. It records every column handed to
 * markNonStandardColumn and requires ColumnCapabilities to be 0 after each load. of picks one
 * schema's table, and names lists column names in order.
 */
package ZenmeTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class VendorAwareMetadataLoaderTest {

	@RegisterExtension
	static final BusinessCentralService service = new BusinessCentralService();

	private final List<String> marked = new ArrayList<String>();

	private List<ColumnDefinition> load(String path, String... trueSettings) throws MetadataException {
		Properties properties = service.properties(path);
		for (String setting : trueSettings) {
			properties.setProperty(setting, "true");
		}
		MetadataContext context = new MetadataContext();
		context.setObject("connection", new ServiceConnection(properties));
		new VendorAwareMetadataLoader() {
			@Override
			protected void markNonStandardColumn(ColumnDefinition col) throws MetadataException {
				marked.add(col.tableName + "." + col.name);
				// The override only records the column; super still marks it.
				super.markNonStandardColumn(col);
			}
		}.loadSchemas(context);
		assertEquals("0", context.getProperty("ColumnCapabilities"));
		return context.getColumns();
	}

	private static List<ColumnDefinition> of(List<ColumnDefinition> columns, String schema, String table) {
		return columns.stream().filter(c -> c.schema.equals(schema) && c.tableName.equals(table)).collect(Collectors.toList());
	}

	private static List<String> names(List<ColumnDefinition> columns) {
		return columns.stream().map(c -> c.name).collect(Collectors.toList());
	}

	@Test
	void loadsAColumnForEveryPropertyOfEveryEntitySetUnderEachSchema() throws MetadataException {
		List<ColumnDefinition> columns = load("/api/v2.0");
		// The same entity sets and columns appear under both namespaces.
		for (String schema : new String[]{"Microsoft.NAV", "Contoso.Extension"}) {
			assertEquals(List.of("id", "displayName", "balance"), names(of(columns, schema, "customers")));
			assertEquals(List.of("id", "number"), names(of(columns, schema, "salesInvoices")));
			assertEquals(List.of("bonusId", "amount"), names(of(columns, schema, "bonuses")));
		}
		ColumnDefinition id = of(columns, "Microsoft.NAV", "customers").get(0);
		// The first customers column is a non-null VARCHAR key whose serviceUrl ends in the path
		// and set name; the next column has size 100.
		assertTrue(id.key);
		assertFalse(id.nullable);
		assertEquals(java.sql.Types.VARCHAR, id.dataType);
		assertTrue(id.serviceUrl.endsWith("/api/v2.0/customers"));
		assertEquals(100, of(columns, "Microsoft.NAV", "customers").get(1).size);
	}

	@Test
	void commonServicesMarkOnlyTheSecondNamespacesColumnsNonStandard() throws MetadataException {
		List<ColumnDefinition> columns = load("/api/v2.0");
		// IsStandardColumn is stored as the text true or false. Only the two bonuses columns of
		// the second namespace pass through markNonStandardColumn; the same table under the first
		// namespace does not.
		assertEquals("true", of(columns, "Microsoft.NAV", "customers").get(0).properties.get("IsStandardColumn"));
		for (ColumnDefinition bonus : of(columns, "Contoso.Extension", "bonuses")) {
			assertEquals("false", bonus.properties.get("IsStandardColumn"));
		}
		assertEquals(List.of("bonuses.bonusId", "bonuses.amount"), marked);
	}

	@Test
	void applyVendorEntriesGetOnePaymentIdAndPrefixedAliasesUnderEverySchema() throws MetadataException {
		List<ColumnDefinition> columns = load("/api/v2.0");
		for (String schema : new String[]{"Microsoft.NAV", "Contoso.Extension"}) {
			List<ColumnDefinition> entries = of(columns, schema, "applyVendorEntries");
			// vendorPaymentId comes first under every schema. It is a read-only key that cannot be
			// inserted, updated or left null, and its default is Base64 text of 12 bytes.
			assertEquals(List.of("vendorPaymentId", "entryNumber", "amount"), names(entries));
			ColumnDefinition paymentId = entries.get(0);
			assertTrue(paymentId.key && paymentId.readOnly);
			assertFalse(paymentId.insertable || paymentId.updatable || paymentId.nullable);
			assertEquals(12, Base64.getDecoder().decode(paymentId.defaultValue).length);
			// Its alias is its own name; the other columns take the entity set name in lower case
			// plus an underscore before their own name.
			assertEquals("vendorPaymentId", paymentId.alias);
			assertEquals("applyvendorentries_entryNumber", entries.get(1).alias);
			assertEquals("applyvendorentries_amount", entries.get(2).alias);
		}
	}

	@Test
	void webServicesColumnsAreNonStandardAndFilterOnlyByKeyUnlessAllowed() throws MetadataException {
		List<ColumnDefinition> columns = load("/ODataV4");
		// Under the web-services path every column is non-standard, and by default a column is
		// filterable exactly when it is a key.
		assertEquals(List.of("No", "AuxiliaryIndex1", "Amount", "ShipToAddress"), names(columns));
		for (ColumnDefinition column : columns) {
			assertEquals("false", column.properties.get("IsStandardColumn"));
			assertEquals(column.key, column.filterable);
		}
		assertEquals(20, columns.get(1).size);

		// The setting makes Amount filterable but not ShipToAddress, so it does not open every
		// column.
		List<ColumnDefinition> filtering = load("/ODataV4", "SupportWebServiceFiltering");
		assertTrue(filtering.get(2).filterable);
		assertFalse(filtering.get(3).filterable);
	}

	@Test
	void keylessSetsAreReadOnlyAndSimpleNamesReplaceOtherCharacters() throws MetadataException {
		List<ColumnDefinition> columns = load("/api/v2.0", "UseSimpleNames");
		// Every agedAccountsReceivable column is expected to be read-only, while the first
		// customers column is not.
		for (ColumnDefinition column : of(columns, "Microsoft.NAV", "agedAccountsReceivable")) {
			assertTrue(column.readOnly);
		}
		assertFalse(of(columns, "Microsoft.NAV", "customers").get(0).readOnly);
		// Under UseSimpleNames the set and its column come out as kunden_bersicht and nummer.
		assertEquals(List.of("nummer"), names(of(columns, "Microsoft.NAV", "kunden_bersicht")));
	}

	@Test
	void changeTrackingColumnsAndTheirModes() {
		// The list is compared whole, so order matters, and only lastDateTimeModified is
		// ALTERNATE.
		List<String> columns = new VendorAwareMetadataLoader().getChangeTrackingColumns().stream()
				.map(c -> c.name + ":" + c.mode).collect(Collectors.toList());
		assertEquals(List.of("SystemModifiedAt:STANDARD", "SysRowVersion:STANDARD", "lastModifiedDateTime:STANDARD",
				"lastDateTimeModified:ALTERNATE"), columns);
	}

	@Test
	void anUnreachableServiceFailsWithAMetadataException() throws Exception {
		Properties properties = new Properties();
		// The socket is closed before loading, so nothing listens on the port and the request
		// fails.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			properties.setProperty("OrganizationUrl", "http://localhost:" + socket.getLocalPort() + "/api/v2.0");
		}
		MetadataContext context = new MetadataContext();
		context.setObject("connection", new ServiceConnection(properties));
		assertThrows(MetadataException.class, () -> new VendorAwareMetadataLoader().loadSchemas(context));
	}
}
