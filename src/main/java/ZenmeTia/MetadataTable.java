/*
 * Collects rows as column-to-value Hashtables. set fills a pending current row, and addRow or the
 * RowWriter appends that row and starts a new one. A column is registered when it is first set and
 * never appears twice, while each row holds only the columns that have values. fetch passes the
 * properties to the provider and adds no rows itself.
 */
package ZenmeTia;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A table of metadata rows, filled a row at a time.
 */
public class MetadataTable {

	private final Vector<String> columns = new Vector<String>();
	private final Vector<Hashtable<String, String>> rows = new Vector<Hashtable<String, String>>();
	/**
	 * The row being built. It is replaced, not cleared, after each write, so rows already appended
	 * do not change.
	 */
	private Hashtable<String, String> current = new Hashtable<String, String>();
	private final RowWriter rowWriter = new RowWriter();

	/**
	 * Appends the current row to the table, keeping only some of its columns.
	 */
	public class RowWriter {

		/**
		 * Keeps the named columns; * keeps them all.
		 */
		public void write(String... names) {
			Hashtable<String, String> row = current;
			// A "*" anywhere among the names keeps the current row whole: write("A", "*") keeps
			// every column.
			if (!Arrays.asList(names).contains("*")) {
				row = new Hashtable<String, String>();
				for (String name : names) {
					// Names missing from the current row are skipped, so the appended row has no
					// key for them: with current {A=1, B=2}, write("A", "C") appends {A=1}.
					if (current.containsKey(name)) {
						row.put(name, current.get(name));
					}
				}
			}
			rows.add(row);
			// A fresh map is needed because the appended row may be the old current map itself.
			current = new Hashtable<String, String>();
		}
	}

	public void addColumn(String name) {
		if (!columns.contains(name)) {
			columns.add(name);
		}
	}

	/**
	 * Sets a column of the current row; null leaves it empty.
	 */
	public void set(String column, String value) {
		// The column is registered even for a null value, so it shows in getColumns although this
		// row has no entry for it.
		addColumn(column);
		if (value == null) {
			// Removes the column rather than storing it, because a Hashtable cannot hold null
			// values.
			current.remove(column);
		} else {
			current.put(column, value);
		}
	}

	/**
	 * Appends the current row and starts a new one.
	 */
	public void addRow() {
		rowWriter.write("*");
	}

	public RowWriter getRowWriter() {
		return rowWriter;
	}

	/** The column names, in first-set order. */
	public Vector<String> getColumns() {
		return columns;
	}

	public Vector<Hashtable<String, String>> getRows() {
		return rows;
	}

	/**
	 * Reads the $metadata at the properties' OrganizationUrl with the provider.
	 */
	public void fetch(FetchInfoProvider provider, Properties properties) throws MetadataException {
		provider.load(properties);
	}
}
