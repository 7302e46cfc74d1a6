/*
 * Immutable three-part table name that can be created only through builder. Its Builder hands back
 * the same instance it was given. getFullName joins the parts that are present into dotted form.
 */
package ZenmeTia;

/**
 * A table's name with its catalog and schema, each possibly null or empty.
 */
public class TableName {

	private final String catalog;
	private final String schema;
	private final String name;

	private TableName(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static Builder builder(String catalog, String schema, String name) {
		// The TableName is created here, so every call to build on this Builder returns the same
		// object.
		return new Builder(new TableName(catalog, schema, name));
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/**
	 * The non-empty parts joined with dots, e.g. db.tmp.
	 */
	public String getFullName() {
		StringBuilder fullName = new StringBuilder();
		for (String part : new String[]{catalog, schema, name}) {
			// Null or empty parts are dropped: (null, "tmp", "t") gives "tmp.t", and all-empty
			// parts give "".
			if (TextUtil.isNullOrEmpty(part))
				continue;
			// A dot goes in only between kept parts, so the result never starts or ends with one.
			if (fullName.length() > 0)
				fullName.append('.');
			fullName.append(part);
		}
		return fullName.toString();
	}

	public static class Builder {

		private final TableName table;

		private Builder(TableName table) {
			this.table = table;
		}

		public TableName build() {
			return table;
		}
	}
}
