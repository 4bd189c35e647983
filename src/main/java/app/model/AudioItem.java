package app.model;

import java.io.Serializable;

/**
 * selected has no key string and starts false. As the class is Serializable, it is still written
 * when serialized.
 */
public final class AudioItem implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("audio_duration")
    public String audioDuration;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("audio_id")
    public int audioId;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("audio_file")
    public String audioFile;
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

    public final String getDescription() {
        return description;
    }

    // Has no effect; the selected flag is left unchanged.
    public final void setSelected(boolean selected) {}

    /**
     * Only a direct write to the field changes this value.
     */
    public final boolean isSelected() {
        return selected;
    }
}
