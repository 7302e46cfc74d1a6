/*
 * A named structure together with its schema's namespace and alias; isNamed lets lookups accept
 * either qualified form of the name.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * A named structure of the service's metadata and its properties.
 */
public class EntityType {

	public String name;
	/** The namespace of the schema that declares the type. */
	public String namespace;
	/** The alias of that schema, null where it has none. */
	public String alias;
	public Vector<PropertyDefinition> properties = new Vector<PropertyDefinition>();

	/**
	 * True when the type name is this type qualified by its namespace or by its alias.
	 */
	public boolean isNamed(String typeName) {
		// With namespace NS, alias A and name Item, both NS.Item and A.Item match, while Item
		// alone does not. A null typeName throws NullPointerException.
		return typeName.equals(namespace + "." + name) || (alias != null && typeName.equals(alias + "." + name));
	}
}
