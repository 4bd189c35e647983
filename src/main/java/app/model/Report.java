package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds both id and reportId. selected has no key string and starts false.
 */
public final class Report implements Serializable {
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("report_link")
    public String reportLink;
    @Expose
    @SerializedName("report_source")
    public String reportSource;
    @Expose
    @SerializedName("report_id")
    public int reportId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("id")
    public int id;
    public boolean selected;

    /**
     * The favourite flag is the selected field under the name the details screen reads.
     */
    public boolean isFavorite() {
        return selected;
    }

    public void setFavorite(boolean favorite) {
        selected = favorite;
    }

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    public String getFileName() {
        return reportLink;
    }

    public int getRefId() {
        return reportId;
    }
}
