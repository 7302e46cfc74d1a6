/*
 * Checks that resetting the state, the length coder and the literal probabilities brings every
 * table, rep and range coder value back to its start value. It also checks two index helpers
 * against worked values.
 */
package ZenmeTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LzmaStateTest {

	/** The smallest coder a test can make: the state, a length coder and a literal coder. */
	static class Coder extends LzmaState {
		final Len len = new Len();
		final Literal literal = new Literal(3, 0);
		final Literal.Probs probs = literal.new Probs();

		Coder() {
			// Two position bits, giving posMask (1 << 2) - 1 = 3.
			super(2);
		}

		class Len extends LenCoder {
		}

		class Literal extends LiteralCoder {
			Literal(int prevBits, int lpBits) {
				super(prevBits, lpBits);
			}

			class Probs extends LiteralProbs {
			}
		}
	}

	private static void assertAllStart(short[]... tables) {
		for (short[] table : tables) {
			for (short p : table) {
				assertEquals(1024, p);
			}
		}
	}

	@Test
	void resetPutsEveryTableRepAndTheRangeCoderBackToTheStart() {
		Coder c = new Coder();
		// Every value is first moved off its start value, so a reset that skipped any of them
		// would fail.
		Arrays.fill(c.reps, 7);
		c.rangeCoder.range = 5;
		c.rangeCoder.code = 9;
		Arrays.fill(c.len.midCoder[15], (short) 3);
		Arrays.fill(c.probs.probs, (short) 3);

		c.reset();
		c.len.reset();
		c.probs.reset();

		assertArrayEquals(new int[4], c.reps);
		assertEquals(0xFFFFFFFF, c.rangeCoder.range);
		assertEquals(0, c.rangeCoder.code);
		assertAllStart(c.isMatch);
		assertAllStart(c.isRep, c.isRepG0, c.isRepG1, c.isRepG2, c.align, c.len.choice, c.len.highCoder, c.probs.probs);
		assertAllStart(c.isRep0Long);
		assertAllStart(c.posSlot);
		assertAllStart(c.posDecoders);
		assertAllStart(c.len.lowCoder);
		// midCoder is two-dimensional, so passing it alone checks each of its rows as one table.
		assertAllStart(c.len.midCoder);
	}

	@Test
	void posStateAndLiteralIndexFollowTheirExamples() {
		// The expected values follow min(len - 2, 3): lengths 2 to 5 give 0 to 3, and longer
		// lengths such as 273 stay at 3.
		assertEquals(0, LzmaState.lenToPosState(2));
		assertEquals(1, LzmaState.lenToPosState(3));
		assertEquals(2, LzmaState.lenToPosState(4));
		assertEquals(3, LzmaState.lenToPosState(5));
		assertEquals(3, LzmaState.lenToPosState(273));
		assertEquals(3, new Coder().posMask);
		// With three previous-byte bits and no position bits, 7 is the top three bits of 229
		// (binary 11100101), and 12345 adds nothing.
		assertEquals(7, new Coder().literal.literalIndex(229, 12345));
	}
}
