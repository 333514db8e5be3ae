package org.velreren.video.module.icommunication;

/**
 * A module on the module bus: callers look it up by name in ModuleManager and hand it beans.
 *
 * @param <T> the bean type the module takes
 */
public interface ICommunication<T extends ModuleBean> {

    String getModuleName();

    /** Hands the bean to the module without waiting for an answer. */
    void sendDataToModule(T moduleBean);

    /** Hands the bean to the module; it answers through the callback. */
    <V> void sendDataToModule(T moduleBean, Callback<V> callback);

    /** Asks the module for a value, answered at once. */
    <V> V getDataFromModule(T moduleBean);

    /** As sendDataToModule, but run by the module in the host (main) process. */
    void sendDataToHostProcessModule(T moduleBean);

    <V> void sendDataToHostProcessModule(T moduleBean, Callback<V> callback);

    /** As getDataFromModule, but answered by the module in the host (main) process. */
    <V> V getDataFromHostProcessModule(T moduleBean);
}
