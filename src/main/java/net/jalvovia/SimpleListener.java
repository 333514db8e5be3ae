package net.jalvovia;

import java.util.List;
import java.util.Map;

/**
 * onSuccess is a no-op here; subclasses get body plus headers through onResponse.
 */
public abstract class SimpleListener<T> implements ResponseListener<T> {
    @Override
    public void onSuccess(T body) {
    }

    public abstract void onResponse(T body, Map<String, List<String>> headers);
}
