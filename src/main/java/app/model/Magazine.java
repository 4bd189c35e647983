package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds both id and magazineId. selected has no key string and starts false.
 */
public final class Magazine implements Serializable {
    @Expose
    @SerializedName("author")
    public String author;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("magazine_link")
    public String magazineLink;
    @Expose
    @SerializedName("magazine_id")
    public int magazineId;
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
        return magazineLink;
    }

    public int getRefId() {
        return magazineId;
    }
}
