/*
 * baseType points to the parent structure and is null at the root of the chain; isAbstract flags
 * an abstract type.
 */
package ZenmeTia;

/**
 * A structure with its base type: a CSDL complex type, or the structural properties of an entity
 * type.
 */
public class ODataComplexType extends EntityType {

	public ODataComplexType baseType;
	public boolean isAbstract;
}
