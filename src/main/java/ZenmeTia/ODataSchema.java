/*
 * Groups one schema's entity sets, complex types, entity types and functions under its namespace
 * and alias.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * One schema of a $metadata document.
 */
public class ODataSchema {

	public String namespace;
	public String alias;
	/** One entry per entity set of the container. */
	public Vector<ODataEntityType> entityTypes = new Vector<ODataEntityType>();
	/**
	 * This vector and the two beside it start empty rather than null, unlike functions.
	 */
	public Vector<ODataComplexType> complexTypes = new Vector<ODataComplexType>();
	/** One entry per entity type. */
	public Vector<NavigationPropertyType> navigationTypes = new Vector<NavigationPropertyType>();
	/** Null when the schema has none or the functions were not asked for. */
	public Vector<FunctionSignature> functions;
}
