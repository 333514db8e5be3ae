/*
 * Client platform types, each tied to a fixed integer code.
 */
package cupid.sdk.type;

public enum ClientType {
	CLIENT_TYPE_IPHONE(1),
	CLIENT_TYPE_IPAD(2),
	CLIENT_TYPE_GPHONE(3),
	CLIENT_TYPE_GPAD(4),
	CLIENT_TYPE_WINPAD(5),
	CLIENT_TYPE_WINPHONE(6),
	CLIENT_TYPE_GTV(7),
	CLIENT_TYPE_PC(8),
	CLIENT_TYPE_MAC(9),
	CLIENT_TYPE_TVSTICK(10),
	CLIENT_TYPE_CAR(11), //车联网
	CLIENT_TYPE_ITV(12), //互联网电视
	CLIENT_TYPE_UWP_PAD(13),
	CLIENT_TYPE_UWP_PHONE(14),
	CLIENT_TYPE_UWP_XBOX(15),
	CLIENT_TYPE_SMARTSPEAKER(16);
	
	private int value;

	private ClientType(int value) {
		this.value = value;
	}

	/**
	 * CupidSdk.createCupid compares CupidInitParam.clientType with these codes to decide whether
	 * to run the device id lookups.
	 */
	public int value() {
		return value;
	}
}
