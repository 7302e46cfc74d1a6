/*
 * Fixed record of a change-tracking column: its name, its expression kind and its tracking mode.
 */
package ZenmeTia;

/**
 * A column that tells when a row last changed.
 */
public class ChangeTrackingColumn {

	public final String name;
	public final ExpressionNode.Kind kind;
	public final TrackingMode mode;

	public ChangeTrackingColumn(String name, ExpressionNode.Kind kind, TrackingMode mode) {
		this.name = name;
		this.kind = kind;
		this.mode = mode;
	}
}
