/*
 * Ten int ids, numbered 1 through 10 without gaps, one per service kind from newsletters to
 * reports; each is a compile-time constant, so callers compiled against it inline the number.
 */
package app.api;

/**
 * Category ids of the service tiles, as the server lists them.
 */
public final class Constants {
    public static final int SERVICE_NEWSLETTERS = 1;
    public static final int SERVICE_KNOWLEDGE_PACKAGES = 2;
    public static final int SERVICE_ONLINE_ACCESS = 3;
    public static final int SERVICE_E_BOOKS = 4;
    public static final int SERVICE_AUDIOS = 5;
    public static final int SERVICE_VIDEOS = 6;
    public static final int SERVICE_BOOK_SUMMARIES = 7;
    public static final int SERVICE_PRESENTATIONS = 8;
    public static final int SERVICE_MAGAZINES = 9;
    public static final int SERVICE_REPORTS = 10;
}
