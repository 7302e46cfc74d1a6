/*
 * Categories passed to MetadataErrors.wrap; METADATA is the only one.
 */
package ZenmeTia;

/**
 * What part of the driver an error comes from.
 */
public enum ErrorCategory {
	METADATA
}
