/*
 * Strips leading and trailing characters at or below space, then removes one leading and one
 * trailing double quote if present; null returns null.
 */
package app.log2;

import kotlin.text.StringsKt;

public final class StringTrimmer {
	public static final String trimAndUnquote(String str) {
		if (str != null) {
			int length = str.length() - 1;
			int i = 0;
			boolean startFound = false;
			while (i <= length) {
				// For example, `  "ab" ` moves i to 2 and length back to 5, giving `"ab"` and then
				// ab. All-whitespace input ends with i past length and yields "".
				int index = startFound == false ? i : length;
				boolean isWhitespace = str.charAt(index) <= ' ';
				if (!startFound) {
					if (!isWhitespace) {
						startFound = true;
					} else {
						i++;
					}
				} else if (!isWhitespace) {
					break;
				} else {
					length--;
				}
			}
			String substring = str.subSequence(i, length + 1).toString();
			boolean ignoreCase = false;

			if (StringsKt.startsWith(substring, "\"", ignoreCase)) {
				substring = substring.substring(1);
			}
			if (StringsKt.endsWith(substring, "\"", ignoreCase)) {
				substring = substring.substring(0, substring.length() - 1);
			}
			return substring;
		}
		return null;
	}
}
