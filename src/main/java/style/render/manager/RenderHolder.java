/*
 * Empty generic interface implemented by ViewRender and returned by RenderManager lookups.
 */
package style.render.manager;

public interface RenderHolder<V> {
}
