/*
 * Reads the highest CPU frequency and the total memory from the Linux sysfs and procfs files and
 * caches each in a static field that starts at -1, meaning not yet read. Failed reads return a
 * marker value without filling the cache, so later calls read the files again.
 */
package device.info;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import framework.core.android.ui.account.page.ExceptionUtils;
import storage.files.FileUtils;

public class HardwareInfo {
	public static long totalMemCache = -1;

	public static long maxCpuFreqCache = -1;

	/**
	 * Returns, as a string, the highest cpuinfo_max_freq over cores 0 to availableProcessors-1;
	 * cores without the file are skipped, and if none has it the cache becomes 0 and stays so. An
	 * I/O or number error returns "-1" at once.
	 */
	public static String getMaxCpuFreq() {
		if (maxCpuFreqCache == -1) {
			int cpuCount = Runtime.getRuntime().availableProcessors();
			List<Long> list = new ArrayList<Long>();
			for (int i = 0; i < cpuCount; i++) {
				FileReader fis = null;
				BufferedReader br = null;
				try {
					String fileName = String
							.format(Locale.getDefault(),
									"/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq",
									i);
					File file = new File(fileName);
					if (file.exists()) {
						fis = new FileReader(file);
						br = new BufferedReader(fis);

						String maxFreq = br.readLine();
						if (!TextUtils.isEmpty(maxFreq)) {
							long temp = Long.parseLong(maxFreq.trim());
							list.add(temp);
						}
					}
				} catch (IOException e) {
					return String.valueOf(-1L);
				} catch (NumberFormatException e) {
					return String.valueOf(-1L);
				} finally {
					FileUtils.closeQuietly(br);
					FileUtils.closeQuietly(fis);
				}
			}

			if (!list.isEmpty()) {
				maxCpuFreqCache = Collections.max(list);
			}
			if (maxCpuFreqCache < 0) {
				maxCpuFreqCache = 0;
			}
		}

		return String.valueOf(maxCpuFreqCache);
	}

	public static long getTotalMemory() {
		if (totalMemCache != -1) {
			return totalMemCache;
		}
		FileInputStream inputStream = null;
		InputStreamReader inputReader = null;
		BufferedReader bfReader = null;

		String rest;
		try {
			inputStream = new FileInputStream("/proc/meminfo");
			inputReader = new InputStreamReader(inputStream, "UTF-8");
			bfReader = new BufferedReader(inputReader);

			rest = bfReader.readLine();
		} catch (IOException e) {
			ExceptionUtils.reportThrowable(e);
			return 1;
		} finally {
			FileUtils.closeQuietly(bfReader);
			FileUtils.closeQuietly(inputReader);
			FileUtils.closeQuietly(inputStream);
		}

		// An unreadable or empty file returns 1; a first line that doesn't parse leaves the cache
		// at -1, which is then returned.
		if (rest == null) {
			return 1;
		}
		try {
			int start = rest.indexOf(':');
			int end = rest.indexOf('k');
			if (start != -1 && end != -1 && start < end) {
				String memory = rest.substring(start + 1, end).trim();
				if (TextUtils.isDigitsOnly(memory)) {
					// MemTotal from kB to MB, e.g. "MemTotal:  3843616 kB" yields "3843616"
					// between ':' and the first 'k', then 3843616 / 1024 = 3753.
					totalMemCache = Long.parseLong(memory) / 1024;
				}
			}
		} catch (NumberFormatException e) {
			ExceptionUtils.reportThrowable(e);
		}
		return totalMemCache;
	}
}
