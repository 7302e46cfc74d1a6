/*
 * Converts any exception into a MetadataException with the given category, a message from
 * TextUtil.errorMessage and the original exception as its cause.
 */
package ZenmeTia;

/**
 * Turns the errors met while loading metadata into MetadataExceptions.
 */
public class MetadataErrors {

	/**
	 * A MetadataException of the category, carrying the error as its cause.
	 */
	public static MetadataException wrap(Exception ex, ErrorCategory category) {
		return new MetadataException(category, TextUtil.errorMessage(ex), ex);
	}
}
