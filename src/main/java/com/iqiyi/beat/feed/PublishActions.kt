package com.iqiyi.beat.feed

import android.widget.TextView
import app.common.util.SpUtils
import app.feed.publish.MuseUploadManager
import app.feed.publish.UploadStatus
import com.google.gson.Gson
import com.iqiyi.beat.R
import com.luck.picture.lib.PictureSelector

/**
 * Publish button: acts only while it is selected (something to post). The feed is handed to the
 * upload manager as PROGRESS and saved under "MuseUploadManager" before the uploads start, so an
 * interrupted publish can be resumed; the screen then closes and the forum tab shows the progress.
 */
fun publishFeed(activity: PublishActivity) {
    if (!activity.findViewById<TextView>(R.id.publish).isSelected) return
    val manager = MuseUploadManager.getInstance()
    val feed = activity.buildFeedBean()
    feed.feedStatus = UploadStatus.PROGRESS
    manager.feed = feed
    SpUtils.getInstance().prefs.edit().putString("MuseUploadManager", Gson().toJson(feed)).apply()
    manager.retryPublish()
    activity.finish()
}

/**
 * Tapping the chosen video plays it full screen; nothing happens while no video is chosen.
 */
fun openVideoSelection(activity: PublishActivity) {
    val video = activity.videoMedia ?: return
    PictureSelector.create(activity).externalPictureVideo(video.realPath ?: video.path)
}
