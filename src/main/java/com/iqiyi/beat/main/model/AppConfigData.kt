package com.iqiyi.beat.main.model

/**
 * The app config the server sends (config/list): the launcher's boot image.
 */
data class AppConfigData(var bootImg: BootImgDTO? = null) {
    /**
     * The boot image: where it is (the server's URL, then the cached local file), where a tap on
     * it leads ("inner": the app's web page, else the system's viewer) and whether it is shown.
     */
    data class BootImgDTO(
        var imgUrl: String? = "",
        var skipUrl: String? = "",
        var skipType: String? = "",
        var isEnable: Boolean? = false
    )
}
