/*
 * Application identifiers, each tied to a fixed integer code returned by value().
 */
package cupid.sdk.type;

public enum AppId {
	APP_ID_UNKNOWN(0),
	APP_ID_TV_APK(1),
	APP_ID_TV_SDK(2),
	APP_ID_TV_TW_APK(3);

	private int value;

	private AppId(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
