/*
 * Defines a model type with no fields, so every instance is interchangeable: equals accepts any
 * AudioCover, hashCode is constant and toString returns fixed text.
 */
package app.audio.cover;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AudioCover {

    // The path is always null here, so any two covers compare equal.
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AudioCover) {
                Objects.requireNonNull((AudioCover) obj);
                if (Intrinsics.areEqual((Object) null, (Object) null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, since every AudioCover equals every
        // other one.
        return 0;
    }

    @Override
    public String toString() {
        return "AudioCover(path=null)";
    }
}
