/*
 * Covers OnlineRequestActivity, the report request form. The form fills its source from the
 * subscriptions catalogue and its address from about-us data, either cached or fetched. It lets a
 * dialog pick another source, validates the name and source together on each send, and posts the
 * request. The server records each post as a map of field names to values, read back through
 * server.onlineRequests.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.model.OfficeLocation;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The online report request, and the rules of its form. */
public class OnlineRequestActivityTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";


    @Test
    public void aRequestWithAPickedSourceIsSentAndTheFormCleared() throws Exception {
        signIn(EMAIL);
        SubscriptionsActivity subscriptions = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        subscriptions.findViewById(R.id.btnOnlineRequest).performClick();
        OnlineRequestActivity form = Robolectric.buildActivity(OnlineRequestActivity.class,
                shadowOf(subscriptions).getNextStartedActivity()).setup().get();
        // The source and address fill in only after their replies arrive. The fetched address is
        // also saved as about-us data, as the next line checks.
        await(() -> text(form, R.id.tvReportSource).equals("Market Data Service"));
        await(() -> text(form, R.id.tvAddress).equals("requests@example.com"));
        assertEquals("requests@example.com", prefs().getAboutUs().onlineRequestAddress);

        form.findViewById(R.id.llReportSource).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // Idling lets the dialog's list lay out, so its rows have view holders to click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicking row 1 closes the dialog and shows that source's name; its id, 2, is what gets
        // posted below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(picker.isShowing());
        assertEquals("Economic Research Digest", text(form, R.id.tvReportSource));

        type(form, R.id.etReportName, "Steel prices 2026");
        type(form, R.id.etReportLink, "https://example.org/steel");
        type(form, R.id.etComment, "For the board meeting");
        form.findViewById(R.id.btnSend).performClick();
        // The name field emptying marks the send as handled, so the server record and the toast
        // can be read right after.
        await(() -> text(form, R.id.etReportName).isEmpty());

        Map<String, String> sent = server.onlineRequests().get(0);
        assertEquals(EMAIL, sent.get("user"));
        assertEquals("Steel prices 2026", sent.get("report_name"));
        assertEquals("2", sent.get("report_source_id"));
        assertEquals("https://example.org/steel", sent.get("report_link"));
        assertEquals("For the board meeting", sent.get("comment"));
        assertEquals("Your request has been submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.etReportLink));
        assertEquals("", text(form, R.id.etComment));

        // The subscription button returns to SubscriptionsActivity and finishes the form.
        form.findViewById(R.id.btnSubscription).performClick();
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(SubscriptionsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void sendingWithoutOpeningThePickerPostsTheFirstSourceAndACachedAddressIsShown() throws Exception {
        signIn(EMAIL);
        // An address cached before start is shown at once, without waiting for a reply, while the
        // source still comes from the server.
        OfficeLocation cached = new OfficeLocation();
        cached.onlineRequestAddress = "cached@example.com";
        prefs().saveAboutUs(cached);
        OnlineRequestActivity form = Robolectric.buildActivity(OnlineRequestActivity.class).setup().get();
        assertEquals("cached@example.com", text(form, R.id.tvAddress));
        await(() -> text(form, R.id.tvReportSource).equals("Market Data Service"));
        type(form, R.id.etReportName, "Copper outlook");
        form.findViewById(R.id.btnSend).performClick();
        await(() -> server.onlineRequests().size() == 1);
        // When the picker is never opened, the first source is posted, with id 1.
        assertEquals("1", server.onlineRequests().get(0).get("report_source_id"));
    }

    @Test
    public void aBlankNameOrNoSourceShowsItsErrorAndSendsNothing() throws Exception {
        // With the subscriptions catalogue cleared there is no source to pick, so the source check
        // fails on every send.
        server.clearCatalogue("subscriptions");
        signIn(EMAIL);
        OnlineRequestActivity form = Robolectric.buildActivity(OnlineRequestActivity.class).setup().get();
        await(() -> text(form, R.id.tvAddress).equals("requests@example.com"));
        View nameErr = form.findViewById(R.id.tvReportNameErr);
        View sourceErr = form.findViewById(R.id.tvReportSourceErr);

        // Both checks run on one tap; a name of spaces is blank.
        type(form, R.id.etReportName, "   ");
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(View.VISIBLE, nameErr.getVisibility());
        assertEquals(form.getString(R.string.nameError), text(form, R.id.tvReportNameErr));
        assertEquals(View.VISIBLE, sourceErr.getVisibility());
        assertEquals(form.getString(R.string.reportError), text(form, R.id.tvReportSourceErr));

        // A name alone clears its error; without a source nothing is sent.
        type(form, R.id.etReportName, "Copper outlook");
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(View.GONE, nameErr.getVisibility());
        assertEquals(View.VISIBLE, sourceErr.getVisibility());
        // Idling and a 300 ms sleep give any request that was posted time to reach the server
        // before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(0, server.onlineRequests().size());
    }

    /**
     * Sets the text directly, without keyboard input, and works for any TextView id, EditText
     * included.
     */
    private static void type(android.app.Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }
}
