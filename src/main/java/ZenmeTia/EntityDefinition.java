/*
 * Mutable record naming an entity set and the namespace of its container.
 */
package ZenmeTia;

/**
 * An entity set of the service's container.
 */
public class EntityDefinition {

	public String name;
	/** The namespace of the schema that holds the container. */
	public String namespace;
}
