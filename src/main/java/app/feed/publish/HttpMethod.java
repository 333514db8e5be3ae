/*
 * Request methods; each constant's index matches its ordinal.
 */
package app.feed.publish;

public enum HttpMethod {
    GET(0), POST(1);
    private int index;

    HttpMethod(int index) {
        this.index = index;
    }
}
