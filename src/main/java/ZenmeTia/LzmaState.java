package ZenmeTia;

/**
 * Probability state shared by the LZMA coders.
 */
abstract class LzmaState {
	
	final int posMask;
	
	final int[] reps = new int[4];
	final RangeCoder rangeCoder = new RangeCoder();
	
	final short[][] isMatch = new short[12][16];
	final short[] isRep = new short[12];
	final short[] isRepG0 = new short[12];
	final short[] isRepG1 = new short[12];
	final short[] isRepG2 = new short[12];
	final short[][] isRep0Long = new short[12][16];
	final short[][] posSlot = new short[4][64];
	/**
	 * Ten tables, sized in pairs that double from 2 to 32.
	 */
	final short[][] posDecoders = {
			new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32], new short[32],
	};
	final short[] align = new short[16];
	
	
	/**
	 * Converts the length of a match into a pos state.
	 * @param len Length of the match
	 */
	static final int lenToPosState(int len) {
		// Example: len 2 gives 0, 3 gives 1, 4 gives 2, and 5 or more gives 3. A len below 2
		// yields a negative state.
		return (len < 6) ? (len - 2) : 3;
	}
	
	LzmaState(int pb) {
		// Example: pb 2 gives mask 3, keeping the low two bits of the position.
		posMask = (1 << pb) - 1;
	}
	
	/**
	 * The constructor leaves every probability at zero, so reset must run before coding. It also
	 * clears all four reps.
	 */
	void reset() {
		reps[0] = 0;
		reps[1] = 0;
		reps[2] = 0;
		reps[3] = 0;
		rangeCoder.reset();
		
		for (int i = 0; i < isMatch.length; i++) {
			Probabilities.init(isMatch[i]);
		}
		Probabilities.init(isRep);
		Probabilities.init(isRepG0);
		Probabilities.init(isRepG1);
		Probabilities.init(isRepG2);
		for (int i = 0; i < isRep0Long.length; i++) {
			Probabilities.init(isRep0Long[i]);
		}
		for (int i = 0; i < posSlot.length; i++) {
			Probabilities.init(posSlot[i]);
		}
		for (int i = 0; i < posDecoders.length; i++) {
			Probabilities.init(posDecoders[i]);
		}
		Probabilities.init(align);
	}
	
	
	
	abstract class LenCoder {
		final short[] choice = new short[2];
		final short[][] lowCoder = new short[16][8];
		final short[][] midCoder = new short[16][8];
		final short[] highCoder = new short[256];
		
		void reset() {
			Probabilities.init(choice);
			for (int i = 0; i < lowCoder.length; i++) {
				Probabilities.init(lowCoder[i]);
			}
			for (int i = 0; i < midCoder.length; i++) {
				Probabilities.init(midCoder[i]);
			}
			Probabilities.init(highCoder);
		}
	}
	
	
	abstract class LiteralCoder {
		
		abstract class LiteralProbs {
			final short[] probs = new short[0x300];
			
			void reset() {
				Probabilities.init(probs);
			}
		}
		
		/** The number of high bits of the previous byte used for the literal. */
		private final int prevBits;
		/** A mask selecting the position bits inserted into the calculated index. */
		private final int lpMask;
		
		LiteralCoder(int prevBits, int lpBits) {
			this.prevBits = prevBits;
			lpMask = (1 << lpBits) - 1;
		}
		
		/**
		 * Generates the initial index into {@link LiteralProbs#probs} for a given literal.
		 * @param prevByte The previous byte in the stream.
		 * @param pos Current position in the stream of data.
		 */
		final int literalIndex(int prevByte, int pos) {
			// Example: with prevBits 3 and lpBits 0, prevByte 229 gives 229 >> 5, which is index
			// 7.
			return (prevByte >> (8 - prevBits)) + ((pos & lpMask) << prevBits);
		}
	}
	
}
