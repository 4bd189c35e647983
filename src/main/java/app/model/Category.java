package app.model;

import java.io.Serializable;

/**
 * id defaults to 0; name and image start null.
 */
public final class Category implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
}
