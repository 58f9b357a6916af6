/*
 * Captures what _0_test.main prints, keeps only lines opening with digits and a tab, and expects
 * eleven rows, the last for step 10 at 2.0 ending in 3.055.
 */
package dashboard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class RungeKuttaTest {
	@Test
	void printsElevenRowTable() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			_0_test.main(new String[0]);
		} finally {
			// Restored in finally, so a throwing main leaves stdout intact.
			System.setOut(out);
		}
		List<String> rows = buffer.toString().lines().filter(line -> line.matches("\\d+\t.*")).toList();
		assertEquals(11, rows.size());
		assertTrue(rows.get(10).startsWith("10\t2.0\t"), rows.get(10));
		assertTrue(rows.get(10).endsWith("\t3.055"), rows.get(10));
	}
}
