/*
 * Feeds search text from an input field into ServiceActivity's report list. Each edit stores a
 * trimmed copy as the activity's query. Afterwards, a query of three or more characters reloads
 * reports after one second, an emptied query reloads them at once, and one or two characters
 * trigger no load.
 */
package app.activity.callbacks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceInputWatcher implements TextWatcher {
    public final ServiceActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {
        // The length checked is the trimmed query that onTextChanged stored, since Android calls
        // onTextChanged before afterTextChanged. new Handler() binds to the calling thread's
        // Looper.
        if (activity.getQuery().length() > 2) {
            (new Handler()).postDelayed(new ServiceRefreshRunnable2(this), 1000L);
        } else if (activity.getQuery().length() == 0) {
            activity.setQuery("");
            ServiceActivity.loadReports(activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CharSequence text = charSequence.toString();
        int end = text.length() - 1;
        int begin = 0;
        boolean beginFound = false;

        // Strips characters up to and including ' ' from both ends.
        while (begin <= end) {
            boolean isBlank = text.charAt(beginFound ? end : begin) <= ' ';
            if (!beginFound) {
                if (!isBlank) {
                    beginFound = true;
                    continue;
                }
                begin++;
                continue;
            }
            if (!isBlank) {
                break;
            }
            end--;
        }

        // For "  ab ", begin stops at 2 and end at 3, giving "ab". An all-blank string runs begin
        // past end and gives subSequence(n, n), an empty query.
        activity.setQuery(text.subSequence(begin, end + 1).toString());
    }

    public ServiceInputWatcher(ServiceActivity activity) {
        this.activity = activity;
    }
}
