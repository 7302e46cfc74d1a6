package ZenmeTia;

/**
 * The type that the metadata sources of the driver share.
 */
public interface MetadataSource {
}
