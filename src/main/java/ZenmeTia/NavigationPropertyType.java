/*
 * Extends EntityType with a base type name that is kept as text, not as a resolved reference.
 */
package ZenmeTia;

/**
 * A CSDL entity type, its navigation properties among its properties.
 */
public class NavigationPropertyType extends EntityType {

	public String baseTypeName;
}
