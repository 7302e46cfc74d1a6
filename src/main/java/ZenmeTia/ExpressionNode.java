/*
 * Node of a query expression; only its Kind enum is declared, and Literal is its only value.
 */
package ZenmeTia;

/**
 * A node of a query expression.
 */
public class ExpressionNode {

	public enum Kind {
		Literal
	}
}
