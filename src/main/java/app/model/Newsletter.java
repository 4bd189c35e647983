package app.model;

import java.io.Serializable;

/**
 * Fields start null, so getTitle may return null.
 */
public final class Newsletter implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("newsletter_link")
    public String newsletterLink;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("published_at")
    public String publishedAt;
    @c.d.c.a.a_2
    @c.d.c.a.c_2("title")
    public String title;

    public final String getTitle() {
        return title;
    }
}
