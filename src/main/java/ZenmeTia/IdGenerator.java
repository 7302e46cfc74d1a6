/*
 * Fills new byte arrays from a single SecureRandom that each instance keeps.
 */
package ZenmeTia;

import java.security.SecureRandom;

/**
 * Makes random ids.
 */
public class IdGenerator {

	private final SecureRandom random = new SecureRandom();

	/**
	 * Returns count random bytes.
	 */
	public byte[] generate(int count) {
		// A negative count throws NegativeArraySizeException, and zero returns an empty array.
		byte[] bytes = new byte[count];
		random.nextBytes(bytes);
		return bytes;
	}
}
