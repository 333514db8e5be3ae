/*
 * Supplies the fixed address that RetrofitFactory uses as its base URL.
 */
package app.network;

import app.label.Labeled;

public final class AppConfigImpl implements Labeled {

    @Override
    public String getLabel() {
        return "https://service.example";
    }
}
