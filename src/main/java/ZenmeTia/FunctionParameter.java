/*
 * Plain holder for one parameter's name and type; both public fields start null.
 */
package ZenmeTia;

/**
 * A parameter of a function.
 */
public class FunctionParameter {

	public String name;
	public String type;
}
