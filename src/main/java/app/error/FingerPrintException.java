/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package app.error;

public class FingerPrintException extends Exception{
    public FingerPrintException(String msg) {
        super(msg);
    }
}
