/*
 * Single-method listener receiving one string response per call to onResult.
 */
package app.module.service;

public interface IStringResultListener {
    void onResult(String response);
}
