package app.model;

import java.io.Serializable;

/**
 * Holds both id and videoId. selected has no key string and starts false.
 */
public final class VideoItem implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("video_duration")
    public String videoDuration;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("video_file_thumb")
    public String videoFileThumb;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("video_file")
    public String videoFile;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("video_id")
    public int videoId;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("description")
    public String description;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    public boolean selected;
}
