/*
 * Empty Gson TypeToken subclass; its generic superclass captures the type EffectConfig.
 */
package app.muses.typetoken;

import app.effect.model.EffectConfig;

public final class MusesDataTypeToken extends com.google.gson.reflect.TypeToken<EffectConfig> {
}
