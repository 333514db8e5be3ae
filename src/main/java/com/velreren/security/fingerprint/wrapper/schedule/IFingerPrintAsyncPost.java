package com.velreren.security.fingerprint.wrapper.schedule;

/** Runs the SDK's background work (sign requests, env collection) off the caller's thread. */
public interface IFingerPrintAsyncPost {
    void asyncPostRunnable(Runnable runnable);
}
