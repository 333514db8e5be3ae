/*
 * Two-outcome listener: a cancel that carries only a topic, or an error that carries a topic and a
 * message.
 */
package d.a.p.verify;

public interface MessageCallback {

    void onCancel(String topic);
    void onError(String topic, String message);
}
