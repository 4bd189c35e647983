package app.model;

import java.io.Serializable;

/**
 * id defaults to 0 and the string fields start null.
 */
public final class Subscription implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("id")
    public int id;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("subscription_link")
    public String subscriptionLink;
}
