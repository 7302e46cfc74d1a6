/*
 * Mutable record of one entry of a type list. BaseDatabaseMetaData.adjustTypeSize matches entries
 * on dataType and returns their precision.
 */
package ZenmeTia;

/**
 * One entry of a dialect's type list.
 */
public class DataTypeInfo {

	public String typeName;
	/**
	 * The type code, a java.sql.Types value or one of the dialect's own.
	 */
	public int dataType;
	/**
	 * The java.sql.Types value the type is built on, where it differs from dataType.
	 */
	public int baseDataType;
	/**
	 * The value adjustTypeSize returns for the first entry whose dataType matches.
	 */
	public int precision;
	/**
	 * The type as written in CREATE TABLE, {0} and {1} standing for createParams.
	 */
	public String createFormat;
	public String createParams;
	public String localTypeName;
	public boolean preferred;
	public boolean convertible;
	public String defaultPrecision;
	public String defaultScale;
	public int flags;
}
