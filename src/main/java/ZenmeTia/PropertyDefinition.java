/*
 * Fields for one property as read from metadata. nullable defaults to true and isKey to false, so
 * only attributes that differ from these need setting.
 */
package ZenmeTia;

/**
 * A property of an entity or complex type.
 */
public class PropertyDefinition {

	public String name;
	/** The type as declared, Collection(...) kept. */
	public String type;
	public boolean isKey;
	public boolean isCollection;
	public boolean nullable = true;
	/** Null where the property declares none. */
	public String maxLength;
}
