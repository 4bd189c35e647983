package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taltadex.imasdar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Messages, the progress dialog, the connection check with its settings prompt, the keyboard and
 * date formats. Callers reach the one instance as INSTANCE or KeyboardHider.
 */
public final class MessageUtils {

    public static final MessageUtils INSTANCE = new MessageUtils();
    public static final MessageUtils KeyboardHider = INSTANCE;

    /**
     * Shows message as a toast; longDuration keeps it up longer.
     */
    public final void showMessage(Activity activity, String message, boolean longDuration) {
        Toast.makeText(activity, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public final void show(Activity activity, String message, boolean longDuration) {
        showMessage(activity, message, longDuration);
    }

    /**
     * True when a network is connected. Otherwise shows a dialog whose buttons open the Wi-Fi or
     * mobile-data settings (for a result under requestCode, through host when there is one).
     */
    public final boolean checkConnection(Activity activity, Fragment host, int requestCode) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.wifi_settings, new NetworkSettingsDialogListener(1, requestCode, host, activity))
                .setNegativeButton(R.string.mobile_data_settings, new NetworkSettingsDialogListener(0, requestCode, host, activity))
                .show();
        return false;
    }

    public final Dialog showProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public final void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void hide(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Reformats date from the pattern from to the pattern to; a date that does not parse is
     * returned as it is.
     */
    public final String formatDate(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public final String getServerDateFormat() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public final String getDateFormat() {
        return "dd MMM yyyy";
    }

    public final String getDateTimeFormat() {
        return "dd MMM yyyy, hh:mm a";
    }
}
