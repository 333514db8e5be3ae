package app.muses.model.effect;

import d.l.c.v.b;

public class VideoRef {
    @b("video_id") public String videoId;
    @b("offset") public int offset;
}
