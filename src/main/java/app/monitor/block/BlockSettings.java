/*
 * Holds a block threshold and an async flag passed to monitoring providers.
 */
package app.monitor.block;

public class BlockSettings {
    public int threshold;
    public boolean async;

    public BlockSettings(int threshold, boolean async) {
        this.threshold = threshold;
        this.async = async;
    }
}
