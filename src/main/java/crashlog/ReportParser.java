package crashlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a crash log in the tombstone format the crash capture writes: "Key: 'value'" lines, the
 * "pid: .., tid: .., name: .. >>> process <<<" and "signal .., code .., fault addr .." lines, and
 * sections that start with a known name followed by a colon and run to the next empty line.
 */
public final class ReportParser {
    private static final Pattern KEY_VALUE = Pattern.compile("^([\\w /-]+): '(.*)'$");
    private static final Pattern PROCESS = Pattern.compile("^pid: (\\d+), tid: (\\d+), name: (.*?)\\s+>>> (.*?) <<<$");
    private static final Pattern SIGNAL = Pattern.compile("^signal (.*?), code (.*?), fault addr (.*)$");
    private static final Set<String> SECTIONS = new HashSet<>(Arrays.asList(
            "registers", "backtrace", "build id", "stack", "memory near", "memory map", "logcat",
            "open files", "memory info", "other threads", "java stacktrace", "xcrash error",
            "xcrash error debug", "foreground", "network info"));
    /**
     * The pattern of the "Key: 'value'" lines.
     */
    public static final Pattern pattern = KEY_VALUE;

    private ReportParser() {
    }

    /**
     * The fields of the log, plus those of the public log that the log itself does not have.
     * Throws when the log cannot be read.
     */
    public static Map<String, String> parse(String logPath, String publicLogPath) throws IOException {
        Map<String, String> result = new HashMap<>();
        readInto(new File(logPath), result);
        if (publicLogPath != null) {
            Map<String, String> extra = new HashMap<>();
            readInto(new File(publicLogPath), extra);
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (!result.containsKey(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    private static void readInto(File file, Map<String, String> out) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String section = null;
            StringBuilder sectionText = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (section != null) {
                    if (line.trim().isEmpty()) {
                        out.put(section, sectionText.toString());
                        section = null;
                        sectionText.setLength(0);
                    } else {
                        sectionText.append(line).append('\n');
                    }
                    continue;
                }
                if (line.endsWith(":")) {
                    String name = line.substring(0, line.length() - 1).trim();
                    if (SECTIONS.contains(name)) {
                        section = name;
                        continue;
                    }
                }
                Matcher matcher = KEY_VALUE.matcher(line);
                if (matcher.matches()) {
                    out.put(matcher.group(1).trim(), matcher.group(2));
                    continue;
                }
                matcher = PROCESS.matcher(line);
                if (matcher.matches()) {
                    out.put("pid", matcher.group(1));
                    out.put("tid", matcher.group(2));
                    out.put("tname", matcher.group(3));
                    out.put("pname", matcher.group(4));
                    continue;
                }
                matcher = SIGNAL.matcher(line);
                if (matcher.matches()) {
                    out.put("signal", matcher.group(1));
                    out.put("code", matcher.group(2));
                    out.put("fault addr", matcher.group(3));
                }
            }
            if (section != null) {
                out.put(section, sectionText.toString());
            }
        }
    }
}
