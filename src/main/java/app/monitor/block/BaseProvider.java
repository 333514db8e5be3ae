/*
 * Abstract base that only holds the block settings shared by its subclasses.
 */
package app.monitor.block;

public abstract class BaseProvider {
    public BlockSettings settings;

    public BaseProvider(BlockSettings blockSettings) {
        this.settings = blockSettings;
    }
}
