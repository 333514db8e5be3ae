package org.velreren.video.module.icommunication;

/**
 * Result callback of the module bus: a module's action answers through onSuccess, or through
 * onFail with the error. Callers that only care about success override onSuccess alone.
 *
 * @param <V> the type of the result
 */
public abstract class Callback<V> {

    public abstract void onSuccess(V result);

    /**
     * Does nothing unless overridden.
     */
    public void onFail(Object error) {
    }
}
