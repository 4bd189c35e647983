/*
 * Holds one presentation read from JSON, with getters for its author, description, selected flag,
 * title and link.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Presentation implements Serializable {
    @Expose
    @SerializedName("author")
    public String author;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("presentation_link")
    public String presentationLink;
    @Expose
    @SerializedName("presentation_id")
    public int presentationId;
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * Has no JSON annotation; it starts false, and this class offers no setter for it.
     */
    public boolean selected;

    public final String getAuthor() {
        return author;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isSelected() {
        return selected;
    }

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    /**
     * The presentation link doubles as the file name.
     */
    public String getFileName() {
        return presentationLink;
    }
}
