package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each list starts empty rather than null. Adding an id twice is not prevented.
 */
public final class ItemIds implements Serializable {
    @c.d.c.a.a_2
    @c.d.c.a.c_2("audios")
    public ArrayList<Integer> audios = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("bookSummaries")
    public ArrayList<Integer> bookSummaries = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("eBooks")
    public ArrayList<Integer> eBooks = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("magazines")
    public ArrayList<Integer> magazines = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("presentations")
    public ArrayList<Integer> presentations = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("reports")
    public ArrayList<Integer> reports = new ArrayList();
    @c.d.c.a.a_2
    @c.d.c.a.c_2("videos")
    public ArrayList<Integer> videos = new ArrayList();
}
