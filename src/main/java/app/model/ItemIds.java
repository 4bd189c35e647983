/*
 * Holds the ids of favourite items in seven lists, one per kind. The lists are kept in
 * AppPreferences, which ReportResponseListener reads, changes and saves back.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemIds implements Serializable {
    /**
     * Each list starts empty, so a fresh instance can be added to or cleared without a null check.
     */
    @Expose
    @SerializedName("audios")
    public ArrayList<Integer> audios = new ArrayList();
    @Expose
    @SerializedName("bookSummaries")
    public ArrayList<Integer> bookSummaries = new ArrayList();
    @Expose
    @SerializedName("eBooks")
    public ArrayList<Integer> eBooks = new ArrayList();
    @Expose
    @SerializedName("magazines")
    public ArrayList<Integer> magazines = new ArrayList();
    @Expose
    @SerializedName("presentations")
    public ArrayList<Integer> presentations = new ArrayList();
    @Expose
    @SerializedName("reports")
    public ArrayList<Integer> reports = new ArrayList();
    @Expose
    @SerializedName("videos")
    public ArrayList<Integer> videos = new ArrayList();
}
