package com.iqiyi.beat.player.service;

/**
 * One playable beat as the player and the notification see it: the beat's id, name, the address
 * to play, the producer's stage name, the length and the cover address. The length starts as the
 * beat's listed duration and is replaced by the media's own duration once it is prepared.
 */
public class Song {
    public long id;
    public String title;
    public String url;
    public String artist;
    public int duration;
    public String cover;

    public Song(long id, String title, String url, String artist, long duration, String cover) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.artist = artist;
        this.duration = (int) duration;
        this.cover = cover;
    }
}
