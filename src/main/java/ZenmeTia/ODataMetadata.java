/*
 * Top-level result of a read: a version string and a schema vector that starts empty.
 */
package ZenmeTia;

import java.util.Vector;

/**
 * A service's $metadata document.
 */
public class ODataMetadata {

	/** The Edmx version, e.g. 4.0. */
	public String version;
	public Vector<ODataSchema> schemas = new Vector<ODataSchema>();
}
