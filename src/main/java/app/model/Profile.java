package app.model;

import java.io.Serializable;

public final class Profile implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("dial_code")
    public String dialCode;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("email")
    public String email;
    /**
     * Boxed, so it stays null when never assigned.
     */
    @c.d.c.a.a_2
    @c.d.c.a.c_2("expires_in")
    public Integer expiresIn;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("image")
    public String image;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("mobile")
    public String mobile;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("name")
    public String name;

    /**
     * Four text fields start empty, but image and expiresIn start null.
     */
    public Profile() {
        name = "";
        email = "";
        dialCode = "";
        mobile = "";
    }

    // Has no effect; no field is changed.
    public final void setValue(String value) {}
}
