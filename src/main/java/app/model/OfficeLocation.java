package app.model;

import java.io.Serializable;

/**
 * Every field is a string and starts null; nothing here assigns them.
 */
public final class OfficeLocation implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("address")
    public String address;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("address_heading")
    public String addressHeading;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("description")
    public String description;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("online_request_address")
    public String onlineRequestAddress;
}
