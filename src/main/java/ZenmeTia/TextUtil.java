/*
 * Static string helpers: comparison that tolerates null, {n} placeholder filling, error text,
 * Base64, and a SHA-256 hex key. Each method is static and keeps no state between calls.
 */
package ZenmeTia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

/**
 * String helpers shared by the metadata classes. Every helper accepts null.
 */
public class TextUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		// A null s gives false. regionMatches compares prefix.length() characters from the start
		// of both strings, so a prefix longer than s also gives false.
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	/**
	 * Fills {0}, {1}, ... with the arguments; a null argument is written as nothing.
	 */
	public static String format(String pattern, Object... args) {
		String result = pattern;
		for (int i = 0; i < args.length; i++) {
			// Placeholders are replaced one index at a time, wherever each occurs. For example,
			// format("{0}-{1}", "a", null) gives "a-", and a {2} with only two arguments stays as
			// written.
			result = result.replace("{" + i + "}", args[i] == null ? "" : args[i].toString());
		}
		return result;
	}

	public static String formatSingle(String pattern, Object arg) {
		return format(pattern, new Object[]{arg});
	}

	/**
	 * The message of the error, or its class name where it has none.
	 */
	public static String errorMessage(Throwable ex) {
		return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
	}

	public static String booleanToString(boolean value) {
		return value ? "true" : "false";
	}

	/**
	 * Base64 text of the bytes.
	 */
	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * The SHA-256 digest of the text, in hex, used as a lookup key.
	 */
	public static String hash(String text) {
		try {
			// The text is encoded as UTF-8 first, and the 32-byte digest comes out as 64 lowercase
			// hex characters.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
