package com.iqiyi.basepay.api;

/**
 * The answer the host app gives to a request of the VIP pay interface (login by auth, the WeChat
 * mini-program qualification, the phone prefetch); the pay code holds it only as a parameter type.
 */
public interface PayCallback {
}
