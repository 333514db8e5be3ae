/*
 * Gson adapter that turns a JSON object into the concrete effect class chosen by its effect_type,
 * with transition_type and background_type refining codes 12 and 14. Codes 18, 19 and 23 are
 * tested first, 0 through 16 go through the switch, and any other number maps to
 * DefaultFourSquaresTypeToken. The selected token's Type is passed to the context, and the result
 * is returned as a BaseEffect. Non-object input returns an empty EffectConfig, and writing just
 * hands the object to the context.
 */
package com.iqiyi.muses.data.adapter;

import app.muses.typetoken.Transition21TypeToken;
import app.muses.typetoken.Transition22TypeToken;
import app.muses.typetoken.Transition23TypeToken;
import app.muses.typetoken.Transition24TypeToken;
import app.muses.typetoken.Transition25TypeToken;
import app.muses.typetoken.JitterTypeToken;
import app.muses.typetoken.DefaultTransitionTypeToken;
import app.muses.typetoken.Background0TypeToken;
import app.muses.typetoken.Background1TypeToken;
import app.muses.typetoken.Background2TypeToken;
import app.muses.typetoken.DefaultBackgroundTypeToken;
import app.muses.typetoken.VideoCutTypeToken;
import app.muses.typetoken.VideoTransformTypeToken;
import app.muses.typetoken.MergeTypeToken;
import app.muses.typetoken.MusesDataTypeToken;
import app.muses.typetoken.FlipTypeToken;
import app.muses.typetoken.FourSquaresTypeToken;
import app.muses.typetoken.DefaultFourSquaresTypeToken;
import app.muses.typetoken.BadSignalTypeToken;
import app.muses.typetoken.WhirligigTypeToken;
import app.muses.typetoken.MirrorTypeToken;
import app.muses.typetoken.ScaleTypeToken;
import app.muses.typetoken.ZoomTypeToken;
import app.muses.typetoken.FlyInTypeToken;
import app.muses.typetoken.OldFilmTypeToken;
import app.muses.typetoken.BadTVTypeToken;
import app.muses.typetoken.AnimationTypeToken;
import app.muses.typetoken.BurrTypeToken;
import app.muses.typetoken.MultiGridTypeToken;
import app.muses.typetoken.Transition20TypeToken;
import app.effect.model.EffectConfig;
import app.effect.model.BaseEffect;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class ImageEffectInfoAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        // The cast rejects anything that is not a BaseEffect; a null context yields null instead
        // of a tree.
        BaseEffect effect = (BaseEffect) obj;
        if (context != null) {
            return context.serialize(effect);
        }
        return null;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        TypeToken<?> typeToken;
        if (json == null || !(json instanceof JsonObject)) {
            return new EffectConfig();
        }
        JsonObject jobj = json.getAsJsonObject();
        // Example: effect_type 12 with transition_type 22 selects Transition22TypeToken.
        JsonElement effectTypeElement = jobj.get("effect_type");
        int effectType = effectTypeElement.getAsInt();
        // Codes 18, 19 and 23 are handled ahead of the switch; 17, 20, 21 and 22 appear nowhere
        // and so reach the default case.
        if (effectType == 18) {
            typeToken = new MergeTypeToken();
        } else if (effectType == 19) {
            typeToken = new MusesDataTypeToken();
        } else if (effectType == 23) {
            typeToken = new FlipTypeToken();
        } else {
            switch (effectType) {
                case 0:
                    typeToken = new JitterTypeToken();
                    break;
                case 1:
                    typeToken = new FourSquaresTypeToken();
                    break;
                case 2:
                    typeToken = new BadSignalTypeToken();
                    break;
                case 3:
                    typeToken = new WhirligigTypeToken();
                    break;
                case 4:
                    typeToken = new MirrorTypeToken();
                    break;
                case 5:
                    typeToken = new ScaleTypeToken();
                    break;
                case 6:
                    typeToken = new OldFilmTypeToken();
                    break;
                case 7:
                    typeToken = new AnimationTypeToken();
                    break;
                case 8:
                    typeToken = new MultiGridTypeToken();
                    break;
                case 9:
                    typeToken = new ZoomTypeToken();
                    break;
                case 10:
                    typeToken = new FlyInTypeToken();
                    break;
                case 11:
                    typeToken = new BadTVTypeToken();
                    break;
                case 12:
                    // Only code 12 reads transition_type.
                    JsonElement transitionTypeElement = jobj.get("transition_type");
                    int transitionType = transitionTypeElement.getAsInt();
                    // Values 20 to 25 each map to their own transition token; any other value,
                    // such as 19, gives DefaultTransitionTypeToken.
                    typeToken = transitionType != 20 ? transitionType != 21 ? transitionType != 22 ? transitionType != 23 ? transitionType != 24 ? transitionType != 25 ? new DefaultTransitionTypeToken() : new Transition25TypeToken() : new Transition24TypeToken() : new Transition23TypeToken() : new Transition22TypeToken() : new Transition21TypeToken() : new Transition20TypeToken();
                    break;
                case 13:
                    typeToken = new BurrTypeToken();
                    break;
                case 14:
                    JsonElement backgroundTypeElement = jobj.get("background_type");
                    int backgroundType = backgroundTypeElement.getAsInt();
                    // Background 0, 1 and 2 get their own tokens, and every other value gets
                    // DefaultBackgroundTypeToken.
                    typeToken = backgroundType != 0 ? backgroundType != 1 ? backgroundType != 2 ? new DefaultBackgroundTypeToken() : new Background2TypeToken() : new Background1TypeToken() : new Background0TypeToken();
                    break;
                case 15:
                    typeToken = new VideoCutTypeToken();
                    break;
                case 16:
                    typeToken = new VideoTransformTypeToken();
                    break;
                // Unknown codes, for example 17 or 30, fall back to DefaultFourSquaresTypeToken
                // rather than to a generic effect type.
                default:
                    typeToken = new DefaultFourSquaresTypeToken();
                    break;
            }
        }
        // The context deserializes with the chosen Type and the result is cast to BaseEffect,
        // whereas the non-object case above returns an EffectConfig directly.
        Object effect = context.deserialize(jobj, typeToken.getType());
        return (BaseEffect) effect;
    }
}
