package app.model;

import java.io.Serializable;

/**
 * Holds both id and presentationId. selected has no key string and starts false.
 */
public final class Presentation implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("author")
    public String author;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("description")
    public String description;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("presentation_link")
    public String presentationLink;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("presentation_id")
    public int presentationId;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    public boolean selected;

    public final String getAuthor() {
        return author;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Only a direct write to the field changes this value.
     */
    public final boolean isSelected() {
        return selected;
    }
}
