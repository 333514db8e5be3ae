/*
 * String-to-string lookup over a concurrent map; a null key returns null at once, since
 * ConcurrentHashMap rejects null keys.
 */
package style.theme;

import java.util.concurrent.ConcurrentHashMap;

import app.callbacks.ValueLookup;

public class StringLookup implements ValueLookup<String, String> {

  @Override
  public String get(String key) {
    String value = key != null ? values.get(key) : null;
    return value;
  }

  public ConcurrentHashMap<String, String> values;

  public StringLookup() {
    values = new ConcurrentHashMap<String, String>(1);
  }
}
