/*
 * Callback type for reporting a failed request, passing its result string.
 */
package app.api;

public interface ResultCallback {
    void onFailure(final String result);
}
