/*
 * Closes whichever dialog's button was pressed; one shared, stateless INSTANCE can serve every
 * dialog.
 */
package app.activity.callbacks;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
