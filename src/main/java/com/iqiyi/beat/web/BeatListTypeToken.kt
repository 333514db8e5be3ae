/*
 * Carries the full ArrayList<BeatData> type so Gson can build that list.
 */
package com.iqiyi.beat.web

import com.google.gson.reflect.TypeToken
import com.iqiyi.beat.main.model.BeatData

class BeatListTypeToken: TypeToken<ArrayList<BeatData>>() {
}
