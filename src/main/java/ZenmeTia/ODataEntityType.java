/*
 * complexType holds the structure and may be null; findEntityType checks it before use.
 */
package ZenmeTia;

/**
 * An entity set with the structure of its entity type.
 */
public class ODataEntityType extends EntityDefinition {

	public ODataComplexType complexType;
}
