/*
 * Answers privacy policy queries from values cached in PrivacyCache. Each period is read from
 * preferences once, with -2 marking it unread, and license acceptance is cached once it is true.
 */
package app.core;

import app.privacy.api.PrivacyApiPolicy;
import device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;

import org.velreren.context.QyContext;

public final class PrivacyConfig implements PrivacyApiPolicy {
  public long getPrivacyApiPeriod(int privacyType) {
    // Type 1 is the block period, 2 the major period, and any other value the normal one; unset
    // block and major default to -1, normal to 0.
    if (privacyType == 1) {
      if (PrivacyCache.blockApiPeriod == -2L)
        PrivacyCache.blockApiPeriod = PassportUtils.getLongPreference(QyContext.getAppContext(), "privacy_block_api_period", -1L);

      return PrivacyCache.blockApiPeriod;
    } else if (privacyType == 2) {
      if (PrivacyCache.majorApiPeriod == -2L)
        PrivacyCache.majorApiPeriod = PassportUtils.getLongPreference(QyContext.getAppContext(), "privacy_major_api_period", -1L);

      return PrivacyCache.majorApiPeriod;
    } else {
      if (PrivacyCache.normalApiPeriod == -2L)
        PrivacyCache.normalApiPeriod = PassportUtils.getLongPreference(QyContext.getAppContext(), "privacy_normal_api_period", 0L);

      return PrivacyCache.normalApiPeriod;
    }
  }

  public boolean isPrivacyAccepted() {
    // Only true is cached; while unlicensed, each call asks DeviceUtils again.
    if (!PrivacyCache.privacyChecked)
      PrivacyCache.privacyChecked = DeviceUtils.isLicensed();

    return PrivacyCache.privacyChecked;
  }
}
