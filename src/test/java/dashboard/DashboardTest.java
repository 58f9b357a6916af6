/*
 * Tests a single dashboard started in start(), whose loop reads data.json from the temporary
 * folder named by the "location" property. Each test rewrites that file through write() and polls
 * widgets with awaitEquals, because the loop updates them on its own thread. All tests share the
 * static widgets and the one file, so each leaves the file in a state the next can use. Only
 * startsLocked carries an @Order, so it runs before the unordered tests.
 */
package dashboard;

import static dashboard._1_site_dashboard.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Supplier;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.management.UnixOperatingSystemMXBean;

/**
 * Starts the dashboard once, on a data.json in a temporary folder, and drives its buttons and the
 * Task1 loop that main starts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DashboardTest {
	/**
	 * Set once in start() and shared by every test.
	 */
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("dashboard");
		// Speed 0 and battery 50, which the later tests also treat as the resting state.
		write("3", "0", "50");
		// Set before main runs, so the dashboard sees the temporary folder.
		System.setProperty("location", dir + "/");
		_1_site_dashboard.main(new String[0]);
	}

	// The file is moved in whole, so the loop never reads half of it.
	static void write(String b, String l, String x) throws Exception {
		Path tmp = dir.resolve("next.json");
		Files.writeString(tmp, "{\"B\":\"" + b + "\",\"L\":\"" + l + "\",\"O\":\"note\",\"X\":\"" + x
				+ "\",\"]\":\"1.00\",\"^\":\"23.45,Clouds,04\"}");
		Files.move(tmp, dir.resolve("data.json"), StandardCopyOption.ATOMIC_MOVE);
	}

	// The loop refreshes every 500 ms: wait up to 3 s for the value.
	static void awaitEquals(Object expected, Supplier<Object> actual) throws InterruptedException {
		// Thirty tries of 100 ms make the 3 s limit; the final assertEquals reports the last value
		// seen.
		for (int i = 0; i < 30 && !expected.equals(actual.get()); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, actual.get());
	}

	@Test
	@Order(1) // the subtitle clears 3 s after main sets it
	void startsLocked() {
		assertTrue(system.isVisible());
		assertEquals("DASHBOARD", system.getTitle());
		assertEquals("代步車已鎖定，請放心", L_subnote.getText());
	}

	@Test
	void refreshShowsDataFile() throws Exception {
		write("3", "8", "15");
		awaitEquals("15%", L_battery::getText);
		// 15 gives red here, while 150 below gives "100%" in green, so the shown value is capped
		// at 100.
		awaitEquals(Color.red, L_battery::getForeground);
		awaitEquals("8", L_speed::getText);
		awaitEquals("note", L_note::getText);
		awaitEquals("23°C", L_temp::getText);
		// The lock button is disabled while speed is 8 and enabled again once speed is 0.
		awaitEquals(false, B_lock::isEnabled);
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		long now = System.currentTimeMillis();
		// The minute of one second earlier is also accepted, in case the clock turned between the
		// refresh and this check.
		assertTrue(L_time.getText().equals(clock.format(new Date(now)))
				|| L_time.getText().equals(clock.format(new Date(now - 1000))), L_time.getText());

		Files.delete(dir.resolve("data.json")); // the loop goes on without the file
		// Twice the refresh period, so the loop meets the missing file at least once.
		Thread.sleep(1000);
		write("3", "0", "150");
		awaitEquals("100%", L_battery::getText);
		awaitEquals(Color.green, L_battery::getForeground);
		awaitEquals(true, B_lock::isEnabled);
		awaitEquals("0", L_speed::getText);
	}

	@Test
	void lockButtonWritesState() throws Exception {
		write("3", "0", "50");
		awaitEquals(true, B_lock::isEnabled);
		B_lock.doClick();
		assertEquals("鎖定", B_lock.getText());
		assertFalse(B_shutdown.isVisible());
		// Indexes follow key minus 'A': 'C' is 2, '[' is 26, '^' is 29, so the array holds 30
		// slots.
		String[] data = readData(dir + "/data.json");
		assertEquals("999", data[0]);
		assertEquals("1", data[26]);

		B_lock.doClick();
		assertEquals("解鎖", B_lock.getText());
		assertTrue(B_shutdown.isVisible());
		assertEquals("0", readData(dir + "/data.json")[0]);

		String partial = "{\"B\":\"3\",\"L\":\"0"; // as if half written
		Files.writeString(dir.resolve("data.json"), partial);
		B_lock.doClick();
		B_lock.doClick();
		assertEquals(partial, Files.readString(dir.resolve("data.json")));
		write("3", "0", "50");
	}

	@Test
	void phoneCountsDownUntilCancelled() throws Exception {
		// The phone button is found by its text among the frame's components.
		JButton phone = (JButton) Arrays.stream(system.getContentPane().getComponents())
				.filter(c -> c instanceof JButton && "電話".equals(((JButton) c).getText())).findFirst().orElseThrow();
		phone.doClick();
		awaitEquals(true, system2::isVisible);
		awaitEquals(true, () -> B_warning.getText().contains("8秒內取消"));
		// The countdown starts at 8 and must drop to 7.
		awaitEquals(true, () -> B_warning.getText().contains("7秒內取消"));

		B_warning.doClick();
		assertFalse(system2.isVisible());
		// Cancelling resets the countdown to 8 and the hold counter to 0.
		assertEquals(8, Task1.warninglast);
		assertEquals(0, Task1.warningbuttontime);
	}

	@Test
	void shutdownButtonReddensWhileHeld() throws Exception {
		// A raw press event keeps the button held; doClick would release it at once.
		B_shutdown.dispatchEvent(new MouseEvent(B_shutdown, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1));
		Thread.sleep(1500);
		Color held = B_shutdown.getBackground();
		// Released well before 4 s, when the loop would end the JVM.
		B_shutdown.dispatchEvent(new MouseEvent(B_shutdown, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(255, held.getRed());
		assertTrue(held.getGreen() < 255, held.toString());
		assertEquals("若要關機請長壓5秒！", L_subnote.getText());
	}

	@Test
	void adddataKeepsOtherKeys() {
		assertTrue(adddata('C', "42"));
		String[] data = readData(dir + "/data.json");
		assertEquals("42", data[2]);
		assertEquals("23.45,Clouds,04", data[29]);
		assertArrayEquals(new String[30], readData(dir + "/missing.json"));

		// The cast needs a Unix JVM.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 500; i++) {
			readData(dir + "/data.json");
		}
		// 500 reads may raise the count by fewer than 100 descriptors.
		assertTrue(os.getOpenFileDescriptorCount() < open + 100);
	}
}
