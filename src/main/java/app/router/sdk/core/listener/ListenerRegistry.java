package app.router.sdk.core.listener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.router.core.type.SkinScope;
import app.router.core.skin.base.SkinView;

/**
 * The skin views RouterDispatcher manages: the skin ids registered in each scope, and the views
 * (held weakly) under each id.
 */
public class ListenerRegistry {
    public final Map<SkinScope, Set<String>> scopeKeys = new HashMap<>();
    public final Map<String, List<WeakReference<SkinView>>> listeners = new HashMap<>();

    public ListenerRegistry() {
        for (SkinScope scope : SkinScope.values()) {
            scopeKeys.put(scope, new HashSet<String>());
        }
    }
}
