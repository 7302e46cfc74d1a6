/*
 * Classifies a service URL by the text it contains, and builds entity-set and $metadata URLs by
 * appending to the organization URL.
 */
package ZenmeTia;

/**
 * Tells which endpoint of the service a URL is, and gives the URLs under it.
 */
public class EndpointResolver {

	public enum EndpointType {
		/** The web services endpoint, a URL with /ODataV4. */
		WEB_SERVICES,
		/** The common services (standard API) endpoint, a URL with /api/v. */
		COMMON_SERVICES,
		UNKNOWN
	}

	public static EndpointType detectEndpointType(String url) {
		// A null URL gives UNKNOWN, and the match ignores case. /odatav4 is tested first, so a URL
		// that contains both markers counts as web services.
		String lower = url == null ? "" : url.toLowerCase();
		if (lower.contains("/odatav4")) {
			return EndpointType.WEB_SERVICES;
		}
		return lower.contains("/api/v") ? EndpointType.COMMON_SERVICES : EndpointType.UNKNOWN;
	}

	public String getMetadataUrl(String organizationUrl) {
		return getServiceUrl(organizationUrl, "$metadata");
	}

	/**
	 * The URL of an entity set of the service.
	 */
	public String getServiceUrl(String organizationUrl, String entitySetName) {
		// A slash is added only when it is missing: a URL ending in /api/v2.0 with Items gives a
		// URL ending in /api/v2.0/Items. A null organization URL throws NullPointerException.
		return (organizationUrl.endsWith("/") ? organizationUrl : organizationUrl + "/") + entitySetName;
	}
}
