/*
 * Holds integer resource identifiers grouped into public static arrays by category. Each array has
 * a single entry except styleableIds, which has fourteen.
 */
package app.resources.ids;

public final class ResourceIds {

	/**
	 * final fixes only the array reference; elements can still be reassigned by any caller.
	 */
	public static final int[] accountIds = {
		0x7f0400b6
	};

	public static final int[] bannerIds = {
		0x7f040627
	};

	public static final int[] dialogIds = {
		0x7f04019e
	};

	public static final int[] loginIds = {
		0x7f040628
	};

	public static final int[] pageIds = {
		0x7f04030b
	};

	public static final int[] styleableIds = {
		0x7f040094,
		0x7f0400c1,
		0x7f0400c2,
		0x7f040229,
		0x7f0402fc,
		0x7f0402fd,
		0x7f0402fe,
		0x7f0402ff,
		0x7f0405ae,
		0x7f0405af,
		0x7f0405b0,
		0x7f0405b1,
		0x7f04062a,
		0x7f04072e
	};

	public static final int[] thirdPartyIds = {
		0x7f040629
	};

	public static final int[] toolbarIds = {
		0x7f040700
	};

}
