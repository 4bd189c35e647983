package app.model;

import java.io.Serializable;

public final class Message implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("created_at")
    public String createdAt;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("message")
    public String message;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;

    /**
     * Starts with empty strings so both getters return non-null until a field is reassigned.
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
