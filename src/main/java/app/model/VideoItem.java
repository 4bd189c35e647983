/*
 * Holds one video read from JSON, with its duration, thumbnail, file, name, description and two
 * ids.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VideoItem implements Serializable {
    @Expose
    @SerializedName("video_duration")
    public String videoDuration;
    @Expose
    @SerializedName("video_file_thumb")
    public String videoFileThumb;
    @Expose
    @SerializedName("video_file")
    public String videoFile;
    @Expose
    @SerializedName("video_id")
    public int videoId;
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
     * Has no JSON annotation and starts false.
     */
    public boolean selected;

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    public String getFileName() {
        return videoFile;
    }
}
