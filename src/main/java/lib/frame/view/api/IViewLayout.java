package lib.frame.view.api;

/**
 * A view built from a layout resource: it names the layout it inflates (0 = none given).
 */
public interface IViewLayout {
    int getLayoutId();
}
