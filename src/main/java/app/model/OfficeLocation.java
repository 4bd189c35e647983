/*
 * Holds an office location read from JSON: an address and its heading, a description, an image and
 * an address for online requests, each under its own key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class OfficeLocation implements Serializable {
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("address_heading")
    public String addressHeading;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("online_request_address")
    public String onlineRequestAddress;
}
