/*
 * Empty generic interface that every render class implements through BaseRender.
 */
package style.render;

public interface ViewRenderFunction<V>{
}
