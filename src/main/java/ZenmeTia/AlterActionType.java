/*
 * The kinds of ALTER TABLE action; renaming a table is the only one.
 */
package ZenmeTia;

/**
 * What an ALTER TABLE statement does.
 */
public enum AlterActionType {
	RENAME_TABLE
}
