/*
 * Public fields that describe one function, filled in by whoever reads it.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * One CSDL function.
 */
public class FunctionSignature {

	public String name;
	public String returnType;
	/**
	 * Starts as an empty vector, so the list can be iterated without a null check; it keeps
	 * parameters in the order they are added.
	 */
	public Vector<FunctionParameter> parameters = new Vector<FunctionParameter>();
	/** True for a bound function, whose first parameter is the binding entity. */
	public boolean skipFirstEntity;
	public boolean isDeleteLink;
}
