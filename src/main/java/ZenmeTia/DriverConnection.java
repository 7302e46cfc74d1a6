/*
 * Holds a JDBC connection and its settings; BaseDatabaseMetaData takes both in its constructor and
 * reads Verbosity from the settings.
 */
package ZenmeTia;

import java.sql.Connection;

/**
 * The driver's connection to the native source and the settings it was opened with.
 */
public class DriverConnection {

	private final Connection connection;
	private final ConnectionSettings settings;

	/**
	 * Nothing is checked here; a null settings object makes the BaseDatabaseMetaData constructor
	 * fail.
	 */
	public DriverConnection(Connection connection, ConnectionSettings settings) {
		this.connection = connection;
		this.settings = settings;
	}

	public Connection getConnection() {
		return connection;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
