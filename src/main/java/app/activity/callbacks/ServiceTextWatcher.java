/*
 * Keeps ServiceActivity's magazine list in step with a search field. Each edit stores the text as
 * the query, trimmed of leading and trailing characters at or below ' '. Once the edit settles,
 * three or more characters schedule loadMagazines one second later through ServiceLoadRunnable2,
 * an empty query reloads at once, and one or two characters do nothing.
 */
package app.activity.callbacks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceTextWatcher implements TextWatcher {
    public final ServiceActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {
        // The length tested is the trimmed query set in onTextChanged, which runs before this
        // method.
        if (activity.getQuery().length() > 2) {
            (new Handler()).postDelayed(new ServiceLoadRunnable2(this), 1000L);
        } else if (activity.getQuery().length() == 0) {
            activity.setQuery("");
            ServiceActivity.loadMagazines(activity);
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

        // For " x  ", only "x" is kept. A string made only of blanks gives an empty query, which
        // afterTextChanged then treats as a reload.
        activity.setQuery(text.subSequence(begin, end + 1).toString());
    }

    public ServiceTextWatcher(ServiceActivity activity) {
        this.activity = activity;
    }
}
