package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * id defaults to 0 and the string fields start null.
 */
public final class Subscription implements Serializable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("subscription_link")
    public String subscriptionLink;

    // Read by the details screen under these names (title, file or link, id on the server).
    public String getTitle() {
        return name;
    }

    public String getUrl() {
        return subscriptionLink;
    }
}
