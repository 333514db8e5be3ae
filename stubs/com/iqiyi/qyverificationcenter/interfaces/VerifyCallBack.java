/*
 * Stand-in for the verification-center (captcha) SDK's result callback, which no registry serves.
 * The app's only implementation (app.authcheck.VerifyCallbackAdapter) overrides nothing, so the
 * stand-in declares no methods.
 */
package com.iqiyi.qyverificationcenter.interfaces;

public interface VerifyCallBack {
}
