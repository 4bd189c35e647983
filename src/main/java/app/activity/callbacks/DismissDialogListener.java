/*
 * Click handler that closes the online-request activity's source dialog.
 */
package app.activity.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.taltadex.imasdar.activities.OnlineRequestActivity;

public final class DismissDialogListener
    implements View.OnClickListener {

    public final OnlineRequestActivity activity;

    @Override
    public final void onClick(View view) {
        // The dialog may not exist yet, so null is checked before dismissing.
        AlertDialog dialog = OnlineRequestActivity.getSourceDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DismissDialogListener(OnlineRequestActivity activity) {
        this.activity = activity;
    }
}
