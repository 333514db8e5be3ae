/*
 * Gson adapter that writes EffectItem objects and reads JSON back into the right concrete effect
 * type. Reading dispatches on the type string. image_effect picks a token by effect_type, and also
 * by background_type when effect_type is 14. audio_effect picks one by whether effect_type is 0,
 * and anything else falls back to EffectTypeToken; the chosen token's Type is handed to the
 * context, which builds the object. Writing emits a fixed set of snake_case fields for an instance
 * whose class is exactly EffectItem and hands subclasses to Mediator's shared Gson.
 */
package com.iqiyi.muses.data.adapter;

import app.muses.typetoken.AudioEffectOtherTypeToken;
import app.muses.typetoken.AudioEffectType0Token;
import app.muses.typetoken.AudioEffectTypeToken;
import app.muses.typetoken.DefaultImageEffectBackgroundTypeToken;
import app.muses.typetoken.DefaultImageEffectTypeToken;
import app.muses.typetoken.EffectTypeToken;
import app.muses.typetoken.ImageEffectBackground0TypeToken;
import app.muses.typetoken.ImageEffectBackground1TypeToken;
import app.muses.typetoken.ImageEffectBackground2TypeToken;
import app.muses.typetoken.ImageEffectType15Token;
import app.muses.typetoken.ImageEffectType16Token;
import app.muses.typetoken.ImageEffectType18Token;
import app.muses.typetoken.ImageEffectType19Token;
import app.muses.typetoken.ImageEffectType20Token;
import app.muses.typetoken.ImageEffectType21Token;
import app.muses.typetoken.ImageEffectType22Token;
import app.muses.typetoken.ImageEffectType23Token;
import app.muses.typetoken.ImageEffectType24Token;
import app.muses.typetoken.ImageEffectType25Token;
import app.muses.typetoken.ImageEffectType7Token;
import app.muses.typetoken.ImageEffectTypeToken;
import app.muses.model.effect.EffectItem;
import app.muses.model.base.Mediator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class EffectAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        JsonElement tree;
        // The cast throws ClassCastException for an argument that is not an EffectItem.
        EffectItem src = (EffectItem) obj;
        // With no declared type, the context serializes the object as it is.
        if (type == null) {
            tree = context.serialize(src);
        } else if (!EffectItem.class.isAssignableFrom(src.getClass()) || src.getClass().isAssignableFrom(EffectItem.class)) {
            // a plain EffectItem is written field by field; subclasses go through Mediator's Gson
            JsonObject jobj = new JsonObject();
            // Only these twelve fields are emitted, each camelCase field under a snake_case key,
            // for example effectId as effect_id; deserialize later reads type and effect_type from
            // these same keys.
            jobj.addProperty("id", src.id);
            jobj.addProperty("type", src.type);
            jobj.addProperty("effect_id", src.effectId);
            jobj.addProperty("effect_type", src.effectType);
            jobj.addProperty("change_type", src.changeType);
            jobj.addProperty("value", src.value);
            jobj.addProperty("path", src.path);
            jobj.addProperty("name", src.name);
            jobj.addProperty("property", src.property);
            jobj.addProperty("outer_id", src.outerId);
            jobj.addProperty("apply_target_type", src.applyTargetType);
            jobj.addProperty("muses_res_id", src.musesResId);
            return jobj;
        } else {
            // toJsonTree uses the object's runtime class, so the subclass's fields are written
            // through Mediator's Gson rather than the context.
            tree = Mediator.gson.toJsonTree(src);
        }
        return tree;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        TypeToken<?> typeToken;
        // Null or non-object input yields a blank EffectItem instead of an exception.
        if (json == null || !(json instanceof JsonObject)) {
            return new EffectItem();
        }
        JsonObject jobj = json.getAsJsonObject();
        // Image effects are checked first; a type that is neither image_effect nor audio_effect,
        // or no type at all, reaches the EffectTypeToken fallback at the end.
        if (jobj.has("type")) {
            JsonElement typeElement = jobj.get("type");
            if ("image_effect".equals(typeElement.getAsString())) {
                // Without effect_type, the general ImageEffectTypeToken is used.
                if (!jobj.has("effect_type")) {
                    typeToken = new ImageEffectTypeToken();
                } else {
                    JsonElement effectTypeElement = jobj.get("effect_type");
                    // Example: effect_type 14 with background_type 2 selects
                    // ImageEffectBackground2TypeToken, while 17 or 26 fall through to
                    // DefaultImageEffectTypeToken.
                    int effectType = effectTypeElement.getAsInt();
                    if (effectType == 7) {
                        typeToken = new ImageEffectType7Token();
                    } else if (effectType == 14) {
                        JsonElement backgroundTypeElement = jobj.get("background_type");
                        int backgroundType = backgroundTypeElement.getAsInt();
                        // In the nested conditional, background 0, 1 and 2 map to their own tokens
                        // and any other value maps to DefaultImageEffectBackgroundTypeToken.
                        typeToken = backgroundType != 0 ? backgroundType != 1 ? backgroundType != 2 ? new DefaultImageEffectBackgroundTypeToken() : new ImageEffectBackground2TypeToken() : new ImageEffectBackground1TypeToken() : new ImageEffectBackground0TypeToken();
                    } else if (effectType == 15) {
                        typeToken = new ImageEffectType15Token();
                    } else if (effectType == 16) {
                        typeToken = new ImageEffectType16Token();
                    } else if (effectType == 18) {
                        typeToken = new ImageEffectType18Token();
                    } else if (effectType == 19) {
                        typeToken = new ImageEffectType19Token();
                    } else if (effectType == 20) {
                        typeToken = new ImageEffectType20Token();
                    } else if (effectType == 21) {
                        typeToken = new ImageEffectType21Token();
                    } else if (effectType == 22) {
                        typeToken = new ImageEffectType22Token();
                    } else if (effectType == 23) {
                        typeToken = new ImageEffectType23Token();
                    } else if (effectType == 24) {
                        typeToken = new ImageEffectType24Token();
                    } else if (effectType == 25) {
                        typeToken = new ImageEffectType25Token();
                    } else {
                        typeToken = new DefaultImageEffectTypeToken();
                    }
                }
                // The context builds the object for the token's Type, and the cast requires that
                // Type to be an EffectItem.
                Object effect = context.deserialize(jobj, typeToken.getType());
                return (EffectItem) effect;
            }
        }
        // The same type check is repeated for audio and is reached only when type was not
        // image_effect.
        if (jobj.has("type")) {
            JsonElement typeElement = jobj.get("type");
            if ("audio_effect".equals(typeElement.getAsString())) {
                if (!jobj.has("effect_type")) {
                    typeToken = new AudioEffectTypeToken();
                } else {
                    JsonElement effectTypeElement = jobj.get("effect_type");
                    // Any non-zero effect_type, for example 3, uses AudioEffectOtherTypeToken;
                    // only 0 uses AudioEffectType0Token.
                    if (effectTypeElement.getAsInt() != 0) {
                        typeToken = new AudioEffectOtherTypeToken();
                    } else {
                        typeToken = new AudioEffectType0Token();
                    }
                }
                Object effect = context.deserialize(jobj, typeToken.getType());
                return (EffectItem) effect;
            }
        }
        // Fallback for a missing or unrecognised type value.
        typeToken = new EffectTypeToken();
        Object effect = context.deserialize(jobj, typeToken.getType());
        return (EffectItem) effect;
    }
}
