package app.model;

import java.io.Serializable;

/**
 * Holds both id and reportId. selected has no key string and starts false.
 */
public final class Report implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("report_link")
    public String reportLink;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("report_source")
    public String reportSource;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("report_id")
    public int reportId;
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
