/*
 * Describes one column of a procedure built from a function: its OData type, its dotted name, the
 * parent type its data is read from and an optional override type used instead for schema lookup.
 * The constructor sets seven fields. description, tables and isEnum are set afterwards; until then
 * tables is null and isEnum is false.
 */
package ZenmeTia;

import java.util.ArrayList;

/**
 * A parameter or result column of a procedure made from a function.
 */
public class ParameterColumn {

	public boolean isFirstEntity;
	public boolean isCollection;
	/** The OData type of the column. */
	public String type;
	/** The name "With.Dots". */
	public String name;
	/** The name of the parent type, for data lookup. */
	public String parentType;
	/** The type to use where it differs from the parent type, for schema lookup. */
	public String overrideType;
	public boolean isHeirarchy;
	public String description;
	/** The entity sets that the column belongs to, in first-seen order. */
	public ArrayList<String> tables;
	public boolean isEnum = false;

	public ParameterColumn(boolean isFirstEntity, boolean isCollection, String type, String name,
			String parentType, String overrideType, boolean isHeirarchy) {
		this.isFirstEntity = isFirstEntity;
		this.isCollection = isCollection;
		this.type = type;
		this.name = name;
		this.parentType = parentType;
		this.overrideType = overrideType;
		this.isHeirarchy = isHeirarchy;
	}
}
