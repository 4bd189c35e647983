/*
 * Text watcher that drives e-book loading on ServiceActivity. onTextChanged stores the trimmed
 * text as the query, and afterTextChanged, which runs after it, decides from the query's length.
 * Three or more characters post loadEBooks one second later, an empty query loads at once, and one
 * or two characters do nothing.
 */
package app.activity.callbacks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceSearchWatcher implements TextWatcher {
    public final ServiceActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.activity.getQuery().length() > 2) {
            // Every qualifying keystroke posts its own delayed call on a new Handler and none are
            // withdrawn, so typing "book" leads to two loads.
            new Handler().postDelayed(new ServiceSearchRunnable(this), 1000);
        } else if (this.activity.getQuery().length() == 0) {
            // An empty field reloads at once with no delay.
            this.activity.setQuery("");
            ServiceActivity.loadEBooks(this.activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ServiceActivity serviceActivity = this.activity;
        String text = charSequence.toString();
        // Trim leading and trailing whitespace before storing the query.
        int endIndex = text.length() - 1;
        int startIndex = 0;
        int startTrimmed = 0;
        // The left side is trimmed first and startTrimmed switches the loop to the right side at
        // the first visible char. For example, "  hi" ends with startIndex 2 and endIndex 3,
        // giving "hi".
        while (startIndex <= endIndex) {
            boolean isWhitespace;
            int index;
            if (startTrimmed == 0) {
                index = startIndex;
            } else {
                index = endIndex;
            }
            // Chars up to U+0020, control chars included, count as blanks, as in String.trim.
            if (text.charAt(index) <= ' ') {
                isWhitespace = true;
            } else {
                isWhitespace = false;
            }
            if (startTrimmed != 0) {
                if (!isWhitespace) {
                    break;
                }
                endIndex--;
            } else if (!isWhitespace) {
                startTrimmed = 1;
            } else {
                startIndex++;
            }
        }
        // For empty or all-blank text startIndex ends past endIndex, giving an empty query.
        serviceActivity.setQuery(text.subSequence(startIndex, endIndex + 1).toString());
    }

    public ServiceSearchWatcher(ServiceActivity activity) {
        this.activity = activity;
    }
}
