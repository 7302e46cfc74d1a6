/*
 * Extends ConnectionSettings with lazily loaded OData metadata and an id generator owned by each
 * connection. getMetadata loads $metadata once through a FetchInfoProvider and caches it.
 * getTables walks that cached model to produce one TableInfo per entity set, filtered by the
 * schema and table arguments. getProperty and getBooleanProperty only forward to the inherited
 * accessors.
 */
package ZenmeTia;

import java.util.Properties;
import java.util.Vector;

/**
 * A connection to the service: its settings, its metadata read from the OrganizationUrl, and
 * the tables made from it.
 */
public class ServiceConnection extends ConnectionSettings {

	private final IdGenerator idGenerator = new IdGenerator();
	private ODataMetadata metadata;

	public ServiceConnection(Properties properties) {
		super(properties);
	}

	public String getProperty(String name) {
		return get(name);
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		return getBoolean(name, defaultValue);
	}

	public IdGenerator getIdGenerator() {
		return idGenerator;
	}

	/**
	 * The service's $metadata, read on the first call.
	 */
	public ODataMetadata getMetadata() throws MetadataException {
		// If load throws, metadata is never assigned and stays null, so the next call tries the
		// load again.
		if (metadata == null) {
			FetchInfoProvider provider = new FetchInfoProvider();
			provider.load(properties);
			metadata = provider.getMetadata();
		}
		return metadata;
	}

	/**
	 * A table per entity set, in the schema of its entity type's namespace: a VIEW where that type
	 * has no key, a TABLE otherwise. Under UseSimpleNames every character of the name other than
	 * an ASCII letter, digit or _ becomes _. A non-null schema or table argument must equal it.
	 */
	public TableInfo[] getTables(String catalog, String schema, String table) throws MetadataException {
		Vector<TableInfo> tables = new Vector<TableInfo>();
		for (ODataSchema odataSchema : getMetadata().schemas) {
			for (ODataEntityType entity : odataSchema.entityTypes) {
				// "my-set" becomes "my_set" under UseSimpleNames. The flag is read again for each
				// entity set.
				String name = getBoolean("UseSimpleNames", false) ? entity.name.replaceAll("[^A-Za-z0-9_]", "_") : entity.name;
				// Keys inherited from a base type also count, because hasKey walks the whole
				// chain.
				String type = hasKey(entity.complexType) ? "TABLE" : "VIEW";
				// The schema comes from the entity type's namespace, not from the schema argument;
				// catalog is passed through unchanged.
				TableInfo info = new TableInfo(catalog, entity.complexType.namespace, name, type);
				// Keeps the original entity set name, which differs from name whenever
				// UseSimpleNames changed it.
				info.setProperty("entity", entity.name);
				// The table filter compares against the simplified name, so with UseSimpleNames a
				// caller must pass "my_set", not "my-set". Both comparisons are case-sensitive.
				if ((schema == null || schema.equals(info.getSchema())) && (table == null || table.equals(name))) {
					tables.add(info);
				}
			}
		}
		return tables.toArray(new TableInfo[0]);
	}

	private static boolean hasKey(ODataComplexType type) {
		// Climbs from the type through baseType until null; a null type returns false at once.
		for (ODataComplexType t = type; t != null; t = t.baseType) {
			for (PropertyDefinition property : t.properties) {
				if (property.isKey) {
					return true;
				}
			}
		}
		return false;
	}
}
