/*
 * Holds a table and a rename action, and writes them as SQL using a dialect's name formatting.
 */
package ZenmeTia;

/**
 * ALTER TABLE table action.
 */
public class AlterTableStatement implements SqlStatement {

	private final TableName table;
	private RenameTableAction action;

	public AlterTableStatement(TableName table, RenameTableAction action) {
		this.table = table;
		this.action = action;
	}

	public TableName getTable() {
		return table;
	}

	public RenameTableAction getAction() {
		return action;
	}

	public void setAction(RenameTableAction action) {
		this.action = action;
	}

	@Override
	public String toSql(BaseDatabaseMetaData dialect) {
		return "ALTER TABLE " + dialect.formatTableName(table) + " RENAME TO " + dialect.formatTableName(action.getNewName());
	}
}
