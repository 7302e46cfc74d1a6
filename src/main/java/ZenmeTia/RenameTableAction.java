/*
 * Carries the target TableName of a rename; getType reports RENAME_TABLE whatever the name is.
 */
package ZenmeTia;

/**
 * The RENAME TO part of an ALTER TABLE statement.
 */
public class RenameTableAction {

	private final TableName newName;

	public RenameTableAction(TableName newName) {
		this.newName = newName;
	}

	public AlterActionType getType() {
		return AlterActionType.RENAME_TABLE;
	}

	public TableName getNewName() {
		return newName;
	}
}
