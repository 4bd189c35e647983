/*
 * Tests SubscriptionsActivity against the test server from AppTestCase. For a signed-in user the
 * grid fills from the subscription listings. Clicking a tile starts ServiceDetailsActivity, which
 * the test builds from the started intent to check its title and the page its WebView loads. The
 * second test first empties the server's subscriptions catalogue, then checks the empty view and
 * its message.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The subscriptions grid; a tile opens its subscription in the details screen. */
public class SubscriptionsActivityTest extends AppTestCase {


    @Test
    public void aTileOpensItsSubscriptionLinkInTheDetailsScreen() throws Exception {
        signIn("user@example.com");
        SubscriptionsActivity screen = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // The listing arrives asynchronously, so the test waits for an adapter count of 3. It then
        // idles the main looper so the empty view's visibility is settled before it is checked.
        await(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty).getVisibility());

        // Position 1 is the second tile. Its expected name and its subscription-2 page both come
        // from the catalogue data the server loads.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(1);
        assertEquals("Economic Research Digest", ((TextView) tile.itemView.findViewById(R.id.tvServiceName)).getText().toString());
        tile.itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, next).setup().get();
        assertEquals("Economic Research Digest", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        WebView page = details.findViewById(R.id.webView);
        // The link is expected as an absolute URL on the test server, because the server prefixes
        // subscription links with the origin the client used.
        assertEquals(server.baseUrl() + "pages/subscription-2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void noSubscriptionsShowTheEmptyView() throws Exception {
        // Clearing must come before signing in and building the activity, so the first listing
        // request already sees an empty catalogue.
        server.clearCatalogue("subscriptions");
        signIn("user@example.com");
        SubscriptionsActivity screen = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        View empty = screen.findViewById(R.id.ll_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_subscription_found),
                ((TextView) screen.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
