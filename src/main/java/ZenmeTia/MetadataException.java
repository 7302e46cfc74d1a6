/*
 * Checked exception that pairs a message and a cause with an ErrorCategory, which callers read
 * back through getCategory.
 */
package ZenmeTia;

/**
 * A failure to load or build metadata.
 */
public class MetadataException extends Exception {

	/**
	 * Fixed at construction; it is whatever the caller passed, null included.
	 */
	private final ErrorCategory category;

	public MetadataException(ErrorCategory category, String message, Throwable cause) {
		super(message, cause);
		this.category = category;
	}

	public ErrorCategory getCategory() {
		return category;
	}
}
