/*
 * Empty final class; each BaseRender instance creates one when it is built.
 */
package style.render;

public final class RenderHelper {
}
