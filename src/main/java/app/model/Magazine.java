package app.model;

import java.io.Serializable;

/**
 * Holds both id and magazineId. selected has no key string and starts false.
 */
public final class Magazine implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("author")
    public String author;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("created_at")
    public String createdAt;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("magazine_link")
    public String magazineLink;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("magazine_id")
    public int magazineId;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("description")
    public String description;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    public boolean selected;
}
