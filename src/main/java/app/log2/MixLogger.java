/*
 * Writes text logs for each business into a "mix" folder under EnvironmentInfo.logStoreDir. init
 * must run first for a business: it creates a timestamped file, records its path in the shared
 * loggers map and starts a cleanup thread. info and error then append formatted lines to that path
 * through LogFileWriter, and throw "Logger not initialized" when no path is recorded for the
 * business. compressFile gzips a file beside the original.
 */
package app.log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.upload.env.EnvironmentInfo;
import okhttp3.Request;

public final class MixLogger {
	public static final MixLogger INSTANCE = new MixLogger();

	/**
	 * Maps each business name to the absolute path of its log file; a later init for the same
	 * business replaces the path.
	 */
	public static Map<String, String> loggers = new LinkedHashMap<>();

	/**
	 * Writes to file.getPath() + ".gz", so a.txt becomes a.txt.gz, copying 1 KB at a time. The
	 * source is deleted only after the streams close and only when deleteSource is true.
	 */
	public final void compressFile(File file, boolean deleteSource) throws IOException {
		try (FileInputStream fileInputStream = new FileInputStream(file);
				FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".gz");
				GZIPOutputStream gzipStream = new GZIPOutputStream(fileOutputStream)) {
			byte[] bytes = new byte[1024];
			while (true) {
				int n = fileInputStream.read(bytes, 0, bytes.length);
				if (n == -1)
					break;
				gzipStream.write(bytes, 0, n);
			}
			gzipStream.finish();
			gzipStream.flush();
			gzipStream.close();
			fileInputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		if (deleteSource)
			file.delete();
	}

	public final void logRequest(String business, String tag, Request request) {
		info(business, tag, "[OkHttp] ---> Start:");
		info(business, tag, "[OkHttp] url: " + request.url());
		info(business, tag, "[OkHttp] headers: " + request.headers());
	}

	public final void init(String business) {
		File mix = new File(EnvironmentInfo.logStoreDir, "mix");
		if (!mix.exists()) {
			mix.mkdirs();
		}

		// Name pattern: mix_{spec}_{business}_{deviceId}_{model}_{yyyyMMddHHmmss}.txt. Two inits
		// in the same second give the same name, and createNewFile then leaves the existing file.
		StringBuilder sb = new StringBuilder();
		sb.append("mix_");
		sb.append(EnvironmentInfo.getModuleSpec(business));
		sb.append('_');
		sb.append(business);
		sb.append('_');
		sb.append(EnvironmentInfo.deviceId);
		sb.append('_');
		sb.append(EnvironmentInfo.deviceModel);
		sb.append('_');
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
		Date date = new Date();
		String format = simpleDateFormat.format(date);

		sb.append(format);
		sb.append(".txt");

		File activeFile = new File(mix, sb.toString());
		try {
			activeFile.createNewFile();
		} catch (IOException e) {
			// sneakyThrow rethrows the IOException unchanged even though init does not declare it.
			throw sneakyThrow(e);
		}
		loggers.put(business, activeFile.getAbsolutePath());

		File logDir = new File(EnvironmentInfo.logStoreDir, "mix");
		String absolutePath = logDir.getAbsolutePath();

		// Cleanup runs on a new thread on each init, so init does not wait for it.
		Thread thread = new Thread(new LogCleanupTask(absolutePath, true));
		thread.start();
	}

	public final void error(String business, String tag, String message) {
		if (!loggers.isEmpty()) {
			CharSequence value = loggers.get(business);
			boolean empty = true;
			if (value != null && value.length() != 0) {
				empty = false;
			}
			if (!empty) {
				LogFileWriter instance = LogFileWriter.instance;
				// Line format: timestamp, thread id, " Publish  ERROR - [tag] ", the message and a
				// newline.
				StringBuilder sb = new StringBuilder();
				sb.append(currentTime());
				sb.append(" ");
				sb.append(android.os.Process.myTid());
				sb.append(" Publish  ERROR - [");
				sb.append(tag);
				sb.append("] ");
				sb.append(message);
				sb.append("\n");
				String logPath = loggers.get(business);
				if (logPath != null) {
					LogFileWriter.instance.write(sb.toString(), logPath, true);
					return;
				}
				// throw null raises NullPointerException; this is reached only if the path
				// vanishes between the two lookups.
				throw null;
			}
		}
		// Reached when the map is empty or has no non-empty path for this business.
		throw sneakyThrow(new Exception("Logger not initialized"));
	}

	public final String currentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date date = new Date();
		String format = simpleDateFormat.format(date);
		return format;
	}

	public final void info(String business, String tag, String message) {
		if (!loggers.isEmpty()) {
			CharSequence value = loggers.get(business);
			boolean empty = true;
			if (value != null && value.length() != 0) {
				empty = false;
			}
			if (!empty) {
				LogFileWriter instance = LogFileWriter.instance;
				StringBuilder sb = new StringBuilder();
				sb.append(currentTime());
				sb.append(" ");
				sb.append(android.os.Process.myTid());
				sb.append(" Publish  INFO - [");
				sb.append(tag);
				sb.append("] ");
				sb.append(message);
				sb.append("\n");
				String logPath = loggers.get(business);
				if (logPath != null) {
					LogFileWriter.instance.write(sb.toString(), logPath, true);
					return;
				}
				throw null;
			}
		}
		throw sneakyThrow(new Exception("Logger not initialized"));
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
