/*
 * Reads CPU temperature in °C by scanning the kernel's thermal zones under sysfs. It prefers a
 * zone whose type mentions the CPU and falls back to the first zone that could be read. Each zone
 * is read through readLine, and any zone that fails to read or parse is skipped.
 */
package com.brinefen.legendmp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU temperature from the kernel's thermal zones.
 */
public class CpuUtil {
	/**
	 * °C of the first zone whose type names the CPU, else of the first readable zone; 0 when none
	 * can be read. The kernel gives millidegrees, so values above 1000 are divided by 1000.
	 */
	public static float getCpuTemperature() {
		// listFiles returns null when the directory is missing or unreadable, which makes the
		// method return 0. Its order is not guaranteed, so which zone counts as "first" depends on
		// the listing.
		File[] zones = new File("/sys/class/thermal").listFiles();
		Float first = null;
		if (zones != null) {
			for (File zone : zones) {
				if (!zone.getName().startsWith("thermal_zone")) continue;
				try {
					float temp = Float.parseFloat(readLine(new File(zone, "temp")));
					// Example: a raw 45000 becomes 45.0, while a raw 45 stays 45. A reading of
					// exactly 1000 is not divided.
					temp = temp > 1000 ? temp / 1000 : temp;
					// The type is read after the temperature. If reading the type throws, the
					// catch skips the rest of the loop body, and that zone is not kept as the
					// fallback either.
					if (readLine(new File(zone, "type")).toLowerCase().contains("cpu")) return temp;
					if (first == null) first = temp;
				} catch (IOException | RuntimeException e) {
					// zone without a readable value
				}
			}
		}
		return first == null ? 0 : first;
	}

	private static String readLine(File file) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// On an empty file readLine returns null, so trim throws. The caller's
			// RuntimeException catch then skips that zone.
			return reader.readLine().trim();
		}
	}
}
