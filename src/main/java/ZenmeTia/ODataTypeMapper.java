/*
 * Resolves OData type names to java.sql.Types codes from a fixed Edm table, which a caller's own
 * table can take precedence over. Lookups are exact and case-sensitive. Any name neither table
 * knows maps to VARCHAR, so map never fails for an unknown type.
 */
package ZenmeTia;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Maps OData type names to java.sql.Types codes.
 */
public class ODataTypeMapper {

	/**
	 * Filled once when the class loads and only read after that.
	 */
	private static final Hashtable<String, Integer> EDM_TYPES = new Hashtable<String, Integer>();

	static {
		EDM_TYPES.put("Edm.String", Types.VARCHAR);
		// Guid has no JDBC type of its own here and is carried as VARCHAR.
		EDM_TYPES.put("Edm.Guid", Types.VARCHAR);
		EDM_TYPES.put("Edm.Boolean", Types.BOOLEAN);
		// Byte and SByte share TINYINT.
		EDM_TYPES.put("Edm.Byte", Types.TINYINT);
		EDM_TYPES.put("Edm.SByte", Types.TINYINT);
		EDM_TYPES.put("Edm.Int16", Types.SMALLINT);
		EDM_TYPES.put("Edm.Int32", Types.INTEGER);
		EDM_TYPES.put("Edm.Int64", Types.BIGINT);
		EDM_TYPES.put("Edm.Decimal", Types.DECIMAL);
		EDM_TYPES.put("Edm.Double", Types.DOUBLE);
		EDM_TYPES.put("Edm.Single", Types.REAL);
		EDM_TYPES.put("Edm.Date", Types.DATE);
		EDM_TYPES.put("Edm.DateTimeOffset", Types.TIMESTAMP);
		EDM_TYPES.put("Edm.TimeOfDay", Types.TIME);
		EDM_TYPES.put("Edm.Binary", Types.VARBINARY);
	}

	/**
	 * The type code of an OData type: first from typeContext, the type names that the caller
	 * maps itself (null for none), then from the Edm types; VARCHAR for what neither knows.
	 */
	public static int map(String odataType, Hashtable<String, Integer> typeContext) {
		// Caller entries win over Edm entries: with typeContext {"Edm.Guid"→CHAR}, Edm.Guid maps
		// to CHAR. A null odataType throws NullPointerException, because Hashtable.get rejects
		// null.
		Integer code = typeContext == null ? null : typeContext.get(odataType);
		if (code == null) {
			code = EDM_TYPES.get(odataType);
		}
		// "Collection(Edm.Int32)" is not a key in the Edm table, so it maps to VARCHAR unless
		// typeContext lists it.
		return code == null ? Types.VARCHAR : code;
	}
}
