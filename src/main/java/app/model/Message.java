/*
 * Holds one message read from JSON with its id, text and creation time.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Message implements Serializable {
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("id")
    public int id;

    /**
     * Text and time start as empty strings, so the getters give an empty string instead of null
     * while no value has been set.
     */
    public Message() {
        message = "";
        createdAt = "";
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getMessage() {
        return message;
    }
}
