/*
 * Wraps FileProvider setup so that an IllegalArgumentException or other RuntimeException thrown
 * while attaching provider info is reported through ExceptionUtils instead of propagating.
 */
package org.velreren.basecore;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import framework.core.android.ui.account.page.ExceptionUtils;

public class QiyiFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        try {
            super.attachInfo(context, providerInfo);
        } catch (IllegalArgumentException e) {
            ExceptionUtils.reportException(e);
        } catch (RuntimeException e) {
            ExceptionUtils.reportException(e);
        }
    }
}
