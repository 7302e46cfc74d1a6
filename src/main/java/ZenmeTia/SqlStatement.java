/*
 * Has one method, which renders the statement as text for the given dialect object.
 */
package ZenmeTia;

/**
 * A parsed SQL statement that a dialect can write back as text.
 */
public interface SqlStatement {

	String toSql(BaseDatabaseMetaData dialect);
}
