package net.jalvovia;

import java.util.List;
import java.util.Map;

/**
 * A listener that gets the body with the answer's headers: onSuccess hands the body to
 * onResponse (with the headers when the executor gave them).
 */
public abstract class SimpleListener<T> implements ResponseListener<T> {
    /** The answer's headers, set by the executor before onSuccess when it has them. */
    public Map<String, List<String>> headers;

    @Override
    public void onSuccess(T body) {
        onResponse(body, headers);
    }

    public abstract void onResponse(T body, Map<String, List<String>> headers);
}
