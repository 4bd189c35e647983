/*
 * Holds one audio item as Gson reads it from the server, each exposed field mapped to its JSON
 * key. The selected flag has no mapping and is set within the app.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AudioItem implements Serializable {
    @Expose
    @SerializedName("audio_duration")
    public String audioDuration;
    @Expose
    @SerializedName("audio_id")
    public int audioId;
    @Expose
    @SerializedName("audio_file")
    public String audioFile;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * Has no JSON annotation; it starts false and in this class changes only through setSelected.
     */
    public boolean selected;

    public final String getDescription() {
        return description;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Returns the same value as isSelected under a second getter name.
     */
    public final boolean getSelected() {
        return selected;
    }

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    public String getFileName() {
        return audioFile;
    }
}
