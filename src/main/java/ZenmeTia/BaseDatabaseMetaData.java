/*
 * Gives dialects a shared base. The constructor takes the native JDBC connection and the settings
 * from a DriverConnection, reads Verbosity once, and then asks the subclass for its options.
 * Queries and commands run as PreparedStatements with their parameters bound by position. Type
 * sizes are looked up in the subclass's type list, and table names are assembled from quoted
 * parts.
 */
package ZenmeTia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Metadata of a native source reached over JDBC. A dialect supplies its type list, columns and
 * temp tables; the base runs queries and commands on the native connection and writes names
 * and statements in double quotes.
 */
public abstract class BaseDatabaseMetaData {

	/**
	 * Prefix that marks a command to unwrap and send as written; its length is also used to cut
	 * the prefix off the text.
	 */
	private static final String NATIVE_EXECUTE = "NATIVEEXECUTE";

	protected DialectOptions options;
	protected Connection nativeConnection;
	/**
	 * The connection's settings, handed on with each command.
	 */
	protected ConnectionSettings statementOptions;
	/**
	 * Read once at construction; log drops any message whose level is above it.
	 */
	private final int verbosity;

	public BaseDatabaseMetaData(DriverConnection connection) {
		nativeConnection = connection.getConnection();
		statementOptions = connection.getSettings();
		String level = statementOptions.get("Verbosity");
		// An absent or empty Verbosity gives 0. Text that is not a number makes the constructor
		// throw NumberFormatException.
		verbosity = TextUtil.isNullOrEmpty(level) ? 0 : Integer.parseInt(level.trim());
		// createDefaultOptions can be overridden and is called from this constructor, so an
		// override runs before the subclass's own field initializers have run.
		options = createDefaultOptions();
	}

	protected DialectOptions createDefaultOptions() {
		return new DialectOptions();
	}

	protected abstract Vector<DataTypeInfo> createTypeInfo() throws SQLException;

	public Vector<DataTypeInfo> getTypeInfo() throws SQLException {
		// Each call builds the list again through createTypeInfo; nothing is cached here.
		return createTypeInfo();
	}

	/**
	 * The columns matching each non-null argument.
	 */
	public abstract ColumnInfo[] getColumns2(String catalog, String schemaPattern, String tablePattern, String columnPattern) throws Exception;

	/**
	 * The statement as SQL text of this dialect.
	 */
	public String rewriteStatement(SqlStatement statement) throws Exception {
		return statement.toSql(this);
	}

	public abstract String getTempTableKeyword(boolean isGlobal) throws Exception;

	/**
	 * Makes tempTable with the columns of table and returns the temp table's name.
	 */
	public abstract TableName createTempTable(TableName table, TableName tempTable, boolean isGlobalTempTable, TempTableOptions options) throws Exception;

	/**
	 * The precision of the first entry of the type list with the JDBC type, 0 where none has it.
	 */
	protected int adjustTypeSize(String systemDataType, int jdbcType) {
		try {
			// The type list is rebuilt on every call. For example, if the first entry with
			// Types.VARCHAR has precision 255, the result for Types.VARCHAR is 255, and later
			// VARCHAR entries are never looked at.
			for (DataTypeInfo type : getTypeInfo()) {
				if (type.dataType == jdbcType)
					return type.precision;
			}
			return 0;
		} catch (SQLException ex) {
			// The method declares no checked exception, so a failure while building the type list
			// is rethrown unchecked.
			throw new IllegalStateException(ex);
		}
	}

	protected void checkOpen() throws SQLException {
		if (nativeConnection.isClosed())
			throw ErrorFactory.create(getErrorContext(), "The connection is closed.", new Object[0]);
	}

	/**
	 * Prints the message to standard error where the Verbosity setting is at least the level.
	 */
	protected void log(String message, int level) {
		// For example, with Verbosity 2, messages at levels 1 and 2 print and a message at level 3
		// does not.
		if (verbosity >= level)
			System.err.println(message);
	}

	protected void logFormatted(int level, String pattern, Object[] args) {
		// The pattern is filled in before log checks the level, so the formatting work is done
		// even when the message is dropped.
		log(TextUtil.format(pattern, args), level);
	}

	/**
	 * Runs the query with the parameters bound in order. Closing the cursor closes the statement.
	 */
	protected ResultCursor executeQuery(String query, QueryParameterList parameters) throws SQLException {
		// The statement is closed here only when binding or running fails; when the query
		// succeeds, the statement is left to the ResultCursor.
		PreparedStatement statement = nativeConnection.prepareStatement(query);
		try {
			bind(statement, parameters);
			return new ResultCursor(statement.executeQuery());
		} catch (SQLException ex) {
			statement.close();
			throw ex;
		}
	}

	protected int executeStatement(CommandRequest request, QueryParameterList parameters, int timeout) throws SQLException {
		return executeStatementWithOptions(request, parameters, timeout, statementOptions, false);
	}

	/**
	 * Runs the command with the parameters bound (the command's own where they are null),
	 * waiting at most timeout seconds (0: no limit), and returns its update count. A text
	 * NATIVEEXECUTE "..." is unwrapped and sent as it is, where the dialect supports that.
	 * statementOptions and the last flag are only passed through by the callers here.
	 */
	protected int executeStatementWithOptions(CommandRequest request, QueryParameterList parameters, int timeout,
			ConnectionSettings statementOptions, boolean flag) throws SQLException {
		String text = request.command.text;
		// Text without the prefix runs unchanged. For example, NATIVEEXECUTE "SELECT \"a\"" has
		// the prefix cut and is trimmed, then loses its outer quotes and has \" turned into ",
		// which leaves SELECT "a".
		if (TextUtil.startsWith(text, NATIVE_EXECUTE, true)) {
			if (!options.supportsNativeExecute)
				throw ErrorFactory.create(getErrorContext(), "NATIVEEXECUTE is not supported by this source: {0}", new Object[]{text});
			text = text.substring(NATIVE_EXECUTE.length()).trim();
			// The length check keeps a text that is only a single quote mark from being cut down
			// to nothing.
			if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\""))
				text = text.substring(1, text.length() - 1).replace("\\\"", "\"");
		}
		try (PreparedStatement statement = nativeConnection.prepareStatement(text)) {
			// A null parameter list means the command's own parameters are used instead.
			bind(statement, parameters != null ? parameters : request.command.parameters);
			statement.setQueryTimeout(timeout);
			statement.execute();
			// The try-with-resources block closes the statement once the count has been read.
			// Under JDBC the count is -1 when the command produced a result set.
			return statement.getUpdateCount();
		}
	}

	private static void bind(PreparedStatement statement, QueryParameterList parameters) throws SQLException {
		// A null list binds nothing, so a statement with placeholders then fails when it runs.
		if (parameters == null)
			return;
		// JDBC parameter positions start at 1, so item i is bound to position i + 1.
		for (int i = 0; i < parameters.size(); i++)
			statement.setObject(i + 1, parameters.get(i).value);
	}

	protected ServerVersion getServerVersion() throws SQLException {
		// Only the major version number is kept.
		return new ServerVersion(nativeConnection.getMetaData().getDatabaseMajorVersion());
	}

	/**
	 * The name without enclosing double quotes or brackets; null stays null.
	 */
	protected String normalizeIdentifier(String name) {
		// "Name" and [Name] both give Name. A lone quote mark, or a mismatched pair such as
		// "Name], is returned unchanged.
		if (name != null && name.length() > 1
				&& (name.startsWith("\"") && name.endsWith("\"") || name.startsWith("[") && name.endsWith("]")))
			return name.substring(1, name.length() - 1);
		return name;
	}

	/**
	 * The non-empty parts, each in double quotes, joined with dots: "db"."tmp".
	 */
	protected String formatTableName(TableName table) {
		StringBuilder text = new StringBuilder();
		// The parts are taken in the order catalog, schema, name. Empty parts are skipped, so no
		// stray dots appear: catalog bctest, a null schema and the name tmp give "bctest"."tmp".
		for (String part : new String[]{table.getCatalog(), table.getSchema(), table.getName()}) {
			if (TextUtil.isNullOrEmpty(part))
				continue;
			if (text.length() > 0)
				text.append('.');
			text.append(escapeName(part));
		}
		return text.toString();
	}

	/**
	 * The name in double quotes, inner ones doubled; a name already in double quotes is left as it is.
	 */
	protected String escapeName(String name) {
		// For example, a"b becomes "a""b", while "x" (already in quotes) is kept as it is.
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name;
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * What an error of this metadata names as its source.
	 */
	protected String getErrorContext() {
		// Uses the subclass's simple class name, so an error reads, for example, "SubclassName:
		// The connection is closed."
		return getClass().getSimpleName();
	}
}
