/*
 * Merges several IOExceptions into one. The messages of all of them are joined into a numbered
 * summary, and the first one is kept as the cause.
 */
package okhttp3.complex;

import java.io.IOException;
import java.util.List;

/**
 * USE : 做多个异常的收集合并
 */
public class ComplexRequestException extends IOException {

    public ComplexRequestException(List<IOException> exceptions) {
        super(summaryMessage(exceptions), topElement(exceptions));
    }

    private static String summaryMessage(List<IOException> exceptions) {
        if (exceptions != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < exceptions.size(); i++) {
                IOException exception = exceptions.get(i);
                // For example, messages "a" and "b" produce "\n0.a\n1.b".
                sb.append('\n').append(i).append('.').append(exception.getMessage());
            }
            return sb.toString();
        }
        return null;
    }

    private static IOException topElement(List<IOException> exceptions) {
        // A null or empty list gives no cause. A null list also gives a null message.
        if (exceptions != null && !exceptions.isEmpty()) {
            return exceptions.get(0);
        }
        return null;
    }
}
