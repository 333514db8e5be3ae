/*
 * Named worker thread that WebTimingCollector starts for a sample of timing reports. Its run only
 * parses the given URL with Uri.parse.
 */
package app.web.timing;

import android.net.Uri;

public class TimingThread extends Thread {

    public final WebTimingCollector collector;
    public final String url;
    public final String timing;

    public TimingThread(WebTimingCollector c, String name, String url, String timing) {
        super(name);
        this.collector = c;
        this.url = url;
        this.timing = timing;
    }

    @Override
    public void run() {
        Uri.parse(url);
    }
}
