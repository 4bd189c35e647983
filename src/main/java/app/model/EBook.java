/*
 * Holds one e-book read from JSON, with its link, author, name, description, image and two ids,
 * one under e_book_id and one under id.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EBook implements Serializable {
    @Expose
    @SerializedName("ebook_link")
    public String eBookLink;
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
    @SerializedName("e_book_id")
    public int eBookId;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * The selected flag has no JSON mapping and starts false.
     */
    public boolean selected;

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    /**
     * The e-book link itself serves as the file name.
     */
    public String getFileName() {
        return eBookLink;
    }
}
