/*
 * Maps JDBC type codes to the short type names shown in metadata rows.
 */
package ZenmeTia;

import java.sql.Types;

/**
 * The type names that metadata rows show.
 */
public class DataTypes {

	/**
	 * The lower-case name of a java.sql.Types code; string for the others.
	 */
	public static String toTypeName(int dataType) {
		// Codes not listed here, such as VARCHAR, CHAR, FLOAT or NUMERIC, all fall through to
		// string. REAL is named float, and DOUBLE is named double.
		switch (dataType) {
		case Types.BOOLEAN: return "bool";
		case Types.TINYINT: return "byte";
		case Types.SMALLINT: return "short";
		case Types.INTEGER: return "int";
		case Types.BIGINT: return "long";
		case Types.DECIMAL: return "decimal";
		case Types.DOUBLE: return "double";
		case Types.REAL: return "float";
		case Types.DATE: return "date";
		case Types.TIMESTAMP: return "datetime";
		case Types.TIME: return "time";
		case Types.VARBINARY: return "binary";
		default: return "string";
		}
	}
}
