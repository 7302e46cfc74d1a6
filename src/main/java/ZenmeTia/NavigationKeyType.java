package ZenmeTia;

/**
 * An entity type whose key is its only property.
 */
public class NavigationKeyType extends NavigationPropertyType {
}
