/*
 * Holds the shared start value for LZMA probability slots and a helper that sets every slot of a
 * table back to it.
 */
package ZenmeTia;

import java.util.Arrays;

/**
 * Helpers for the 11-bit probability tables of the LZMA coders.
 */
final class Probabilities {
	
	/** The start value of every probability: half of 1 << 11. */
	static final short INITIAL = 1 << 10;
	
	/**
	 * Private so the class is never instantiated; all its members are static.
	 */
	private Probabilities() {
	}
	
	/**
	 * Sets every probability of the table to its start value.
	 */
	static void init(short[] probs) {
		Arrays.fill(probs, INITIAL);
	}
}
