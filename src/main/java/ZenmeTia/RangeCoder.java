/*
 * Keeps the two int fields that the coders share and puts them back to their start values for each
 * new stream.
 */
package ZenmeTia;

/**
 * State of the range coder that the LZMA coders share.
 */
class RangeCoder {
	
	/** The width of the current range; a new stream starts with the full 32 bits. */
	int range = 0xFFFFFFFF;
	/** The code read so far, zero at the start of a stream. */
	int code = 0;
	
	/**
	 * Puts the coder back to the start of a stream.
	 */
	void reset() {
		// Must match the field initializers so that a reset coder equals a new one; as a Java int,
		// 0xFFFFFFFF is -1.
		range = 0xFFFFFFFF;
		code = 0;
	}
}
