/*
 * Collects the state of a feed post being composed and uploaded: text, chosen images, audio or
 * video, their upload results, mentioned users and an overall upload status. Local picks
 * (LocalMedia) sit beside their upload results (ImageResult or UploadResult), one pair per media
 * kind. Images are kept as two parallel lists. Every getter returns the held object itself, so a
 * list changed through a getter changes this bean directly.
 */
package com.iqiyi.beat.main.model;

import com.luck.picture.lib.entity.LocalMedia;

import app.feed.publish.UploadStatus;
import app.cache.model.ImageResult;
import app.cache.model.UploadResult;

import java.util.ArrayList;
import java.util.List;

public final class LocalFeedBean {
    /**
     * A new bean starts in PROGRESS, so it counts as uploading until the status is set.
     */
    private UploadStatus feedStatus = UploadStatus.PROGRESS;
    private String content;
    /**
     * Images and their results start as empty lists, so getters return non-null until a setter
     * passes null.
     */
    private List<LocalMedia> imageList = new ArrayList<>();
    /**
     * Nothing here keeps this list the same length or order as imageList; whoever fills them must
     * keep the pairing.
     */
    private List<ImageResult> imageResult = new ArrayList<>();
    private LocalMedia audioMedia;
    /**
     * The audio upload result uses the same ImageResult type as images, while video uses
     * UploadResult.
     */
    private ImageResult audioResult;
    private LocalMedia videoMedia;
    /**
     * Local path of the video's cover (its first frame), made when the upload starts.
     */
    private String videoCoverUrl;
    private UploadResult videoResult;
    /**
     * Users mentioned in the post. Starts empty, not null.
     */
    private List<SearchUserData> atPersons = new ArrayList<>();

    public final String getVideoCoverUrl() {
        return this.videoCoverUrl;
    }

    public final void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public final List<SearchUserData> getAtPersons() {
        return this.atPersons;
    }

    public final LocalMedia getAudioMedia() {
        return this.audioMedia;
    }

    public final ImageResult getAudioResult() {
        return this.audioResult;
    }

    public final String getContent() {
        return this.content;
    }

    public final UploadStatus getFeedStatus() {
        return this.feedStatus;
    }

    public final List<LocalMedia> getImageList() {
        return this.imageList;
    }

    public final List<ImageResult> getImageResult() {
        return this.imageResult;
    }

    public final LocalMedia getVideoMedia() {
        return this.videoMedia;
    }

    public final UploadResult getVideoResult() {
        return this.videoResult;
    }

    public final void setAtPersons(List<SearchUserData> atPersons) {
        this.atPersons = atPersons;
    }

    public final void setAudioMedia(LocalMedia audioMedia) {
        this.audioMedia = audioMedia;
    }

    public final void setAudioResult(ImageResult audioResult) {
        this.audioResult = audioResult;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setFeedStatus(UploadStatus feedStatus) {
        this.feedStatus = feedStatus;
    }

    public final void setImageList(List<LocalMedia> imageList) {
        this.imageList = imageList;
    }

    public final void setImageResult(List<ImageResult> imageResult) {
        this.imageResult = imageResult;
    }

    public final void setVideoMedia(LocalMedia videoMedia) {
        this.videoMedia = videoMedia;
    }

    public final void setVideoResult(UploadResult videoResult) {
        this.videoResult = videoResult;
    }
}
