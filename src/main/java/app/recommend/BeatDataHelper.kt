package app.recommend

import app.display.stats.PingbackReporter

/**
 * Statistics of the recommend page's entries.
 */
object BeatDataHelper {
    /** A tap on the daily-top entry: a click event (t 20) of the recommend page. */
    @JvmStatic
    fun recommendContentDailyClick() {
        PingbackReporter.sendPage("home_recommend", "20", "daily_top")
    }
}
