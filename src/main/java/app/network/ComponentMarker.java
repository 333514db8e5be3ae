package app.network;

/**
 * The marker type of the component's constructors (the generated code passes null): it keeps
 * them apart from constructors a caller could pick by mistake.
 */
public final class ComponentMarker {
    private ComponentMarker() {
    }
}
