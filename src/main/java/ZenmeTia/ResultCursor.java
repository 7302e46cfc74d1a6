/*
 * Wraps a JDBC ResultSet so callers can read columns by name with a fallback value, and can close
 * the statement together with the rows. Each getter reads the value and then calls wasNull, which
 * reflects only the most recently read column, so the two calls must stay adjacent.
 */
package ZenmeTia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the rows of a query by column name. Each getter gives its default for SQL NULL.
 */
public class ResultCursor {

	private final ResultSet resultSet;

	public ResultCursor(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public boolean next() throws SQLException {
		return resultSet.next();
	}

	/**
	 * Closes the result set and the statement that made it.
	 */
	public void close() throws SQLException {
		// Fetched before closing, because JDBC lets getStatement throw once the result set is
		// closed.
		java.sql.Statement statement = resultSet.getStatement();
		resultSet.close();
		// getStatement returns null for result sets that no Statement produced, such as those from
		// DatabaseMetaData.
		if (statement != null)
			statement.close();
	}

	public String getString(String column, String defaultValue) throws SQLException {
		String value = resultSet.getString(column);
		// getString("x", "n/a") returns "n/a" when the column is SQL NULL.
		return resultSet.wasNull() ? defaultValue : value;
	}

	public int getInt(String column, int defaultValue) throws SQLException {
		int value = resultSet.getInt(column);
		// getInt returns 0 for NULL, so without wasNull a NULL and a real 0 would look the same.
		return resultSet.wasNull() ? defaultValue : value;
	}

	public boolean getBoolean(String column, boolean defaultValue) throws SQLException {
		boolean value = resultSet.getBoolean(column);
		return resultSet.wasNull() ? defaultValue : value;
	}
}
