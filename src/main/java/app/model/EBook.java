package app.model;

import java.io.Serializable;

/**
 * Holds both id and eBookId. selected has no key string and starts false.
 */
public final class EBook implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("ebook_link")
    public String eBookLink;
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
    @c.d.c.a.c_2("e_book_id")
    public int eBookId;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    public boolean selected;
}
