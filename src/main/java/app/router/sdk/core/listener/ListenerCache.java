package app.router.sdk.core.listener;

import java.util.EnumMap;
import java.util.Map;

import app.common.router.core.type.SkinScope;
import app.router.core.skin.base.SkinSource;

/**
 * The skin in force in each scope; a skin view registered later gets it at once.
 */
public class ListenerCache {
    private final Map<SkinScope, SkinSource> skins = new EnumMap<>(SkinScope.class);

    public SkinSource get(SkinScope scope) {
        return skins.get(scope);
    }

    public void put(SkinScope scope, SkinSource skin) {
        skins.put(scope, skin);
    }
}
