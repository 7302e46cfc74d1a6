/*
 * Each change-tracking column carries one of these two modes.
 */
package ZenmeTia;

/**
 * How a change-tracking column tells that a row changed.
 */
public enum TrackingMode {
	STANDARD,
	/** Used where the standard columns are missing. */
	ALTERNATE
}
