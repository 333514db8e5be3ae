/*
 * Listener declares no members and adds no behaviour.
 */
package app.producer.search;

public interface SearchContract {

    interface Listener {
    }
}
