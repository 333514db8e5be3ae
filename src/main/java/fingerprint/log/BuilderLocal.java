/*
 * Gives each thread its own StringBuilder, created on its first get.
 */
package fingerprint.log;

public class BuilderLocal extends ThreadLocal {
    @Override
    public StringBuilder initialValue() {
        return new StringBuilder();
    }
}
