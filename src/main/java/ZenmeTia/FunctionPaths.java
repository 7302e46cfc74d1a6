/*
 * Builds a map from function name to its overloads by walking a schema's function list once. Each
 * name's list keeps the order the functions have in schema.functions.
 */
package ZenmeTia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Groups a schema's functions by name.
 */
public class FunctionPaths {

	/**
	 * The functions by name, overloads together in document order.
	 */
	public static Hashtable<String, List<FunctionSignature>> group(ODataSchema schema) {
		// schema.functions has to be set before this runs, because the loop reads it directly.
		Hashtable<String, List<FunctionSignature>> paths = new Hashtable<String, List<FunctionSignature>>();
		for (FunctionSignature function : schema.functions) {
			// computeIfAbsent creates a list only for a name's first function, and later overloads
			// are appended to it: two functions named F give one key with a two-element list. A
			// null name throws NullPointerException, since Hashtable rejects null keys.
			paths.computeIfAbsent(function.name, name -> new ArrayList<FunctionSignature>()).add(function);
		}
		return paths;
	}
}
