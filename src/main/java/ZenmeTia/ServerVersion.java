/*
 * Holds only a major version number, fixed at construction.
 */
package ZenmeTia;

/**
 * The version of the native source.
 */
public class ServerVersion {

	public final int major;

	public ServerVersion(int major) {
		this.major = major;
	}
}
