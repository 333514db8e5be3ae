package com.velreren.security.fingerprint.action;

/**
 * Answer of a device-fingerprint request: onSuccess with the fingerprint, onFailed with the
 * failure message.
 *
 * @param <T> the type of the answer
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailed(T error);
}
