/*
 * Placeholder type with no state and only an empty constructor.
 */
package app.web.timing;

/**
 * 描述：空占位符
 */
public class EmptyHolder {
    public EmptyHolder() {
    }
}
