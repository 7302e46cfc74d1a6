/*
 * Adds two static string helpers on top of those it inherits from TextUtil.
 */
package ZenmeTia;

/**
 * The string helpers of TextUtil, with those that the procedure metadata adds.
 */
public class StringUtil extends TextUtil {

	/**
	 * The first value that is not null.
	 */
	public static String coalesce(String first, String second) {
		// Returns second whenever first is null, even if second is null too.
		return first != null ? first : second;
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		// A null s gives false, and suffix must not be null. regionMatches compares the tail:
		// ("Report.XML", ".xml", true) is true, while false for ignoreCase makes it false.
		return s != null && s.length() >= suffix.length()
				&& s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}
}
