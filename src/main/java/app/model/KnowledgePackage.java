package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields start null, so getTitle may return null.
 */
public final class KnowledgePackage implements Serializable {
    @Expose
    @SerializedName("knowledge_package_link")
    public String knowledgePackageLink;
    @Expose
    @SerializedName("published_at")
    public String publishedAt;
    @Expose
    @SerializedName("title")
    public String title;

    public final String getTitle() {
        return title;
    }

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getUrl() {
        return knowledgePackageLink;
    }
}
