/*
 * Represents one node of a parse tree. Each context points to its parent, which is null at the
 * root, and carries a name, its parameters and the Statement built for it. getKeyword derives the
 * keyword by dropping everything up to the first colon.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * One parsed script element: its name as written, its parameters and the statement built for it.
 */
public class ParseContext {

	/**
	 * Public and starts empty; parameters are kept in the order they are added.
	 */
	public Vector<ParseParameter> parameters = new Vector<ParseParameter>();
	public Statement statement;

	private final ParseContext parent;
	private final String name;

	public ParseContext(ParseContext parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public ParseContext getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	/**
	 * The part of the name after the colon, lower-cased: "RSB:Set" gives "set".
	 */
	public String getKeyword() {
		// With no colon, indexOf gives -1, so substring(0) keeps the whole name: "Set" gives
		// "set". A null name gives null.
		return name == null ? null : name.substring(name.indexOf(':') + 1).toLowerCase();
	}
}
