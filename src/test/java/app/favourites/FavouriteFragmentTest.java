/*
 * Each test sets up favourites on the server through the API, signs in again so the stored
 * favourite ids include them, and opens Home's favourites tab. The helpers then select a pager
 * page, wait until its list has laid-out rows and reach views inside a row. The home field keeps
 * the activity between helper calls, so opening the tab a second time returns to the same Home.
 * The selected index in AppConfig is reset before each test, as its companion keeps it beyond a
 * test.
 */
package app.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiConstants;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;
import app.model.EBook;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.HomeActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Home's favourites tab, a page per content type; open, page, refresh and remove favourites. */
public class FavouriteFragmentTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";
    private HomeActivity home;

    @Before
    public void setUp() {
        AppConfig.Companion.setSelectedIndex(0);
    }

    /** The user favourited e-books 401..(400 + eBooks) and one item of each other type elsewhere, then signs in here. */
    private void signInWithFavourites(int eBooks) throws Exception {
        // The first sign-in gives the token the favourite calls below need.
        signIn(EMAIL);
        ApiService api = ApiClient.INSTANCE.createService();
        String l = AppConfig.language, d = DEVICE_ID, p = AppConfig.platform;
        // Adds e-books 401 up to 400 + eBooks in rising order: 12 gives 401..412, and 0 adds none.
        for (int id = 401; id <= 400 + eBooks; id++) {
            api.addEbookToFavorite(RequestParams.buildEBookParams(l, d, p, id)).execute();
        }
        api.addAudioToFavorite(RequestParams.buildAudioParams(l, d, p, 501)).execute();
        api.addVideoToFavorite(RequestParams.buildVideoParams(l, d, p, 601)).execute();
        api.addBookSummaryToFavorite(RequestParams.buildBookSummaryParams(l, d, p, 701)).execute();
        api.addPresentationToFavorite(RequestParams.buildPresentationParams(l, d, p, 801)).execute();
        api.addMagazineToFavorite(RequestParams.buildMagazineParams(l, d, p, 901)).execute();
        api.addReportToFavorite(RequestParams.buildReportParams(l, d, p, 1001)).execute();
        // signIn stores the favourite ids from the verify reply, so only this second sign-in
        // brings the new ones onto the phone.
        signIn(EMAIL);
    }

    private FavouriteFragment openFavouritesTab() {
        if (home == null) {
            Intent intent = new Intent(app(), HomeActivity.class).putExtra("activityType", 1);
            home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            // The tab is opened only after the service list has been stored.
            await(() -> prefs().getServiceList() != null);
        }
        home.findViewById(R.id.llFav).performClick();
        idle();
        return (FavouriteFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Selects the page and runs the looper so the pager can create it, then returns the adapter's
     * fragment for that position.
     */
    private static FavouritesFragment page(FavouriteFragment tab, int position) {
        ((ViewPager) tab.rootView.findViewById(R.id.vpFavourite)).setCurrentItem(position);
        idle();
        return (FavouritesFragment) tab.adapter.getItem(position);
    }

    private static RecyclerView list(FavouritesFragment page) {
        return page.rootView.findViewById(R.id.recycler);
    }

    private static View row(FavouritesFragment page, int position, int viewId) {
        // findViewHolderForAdapterPosition answers null for a row not laid out, so callers wait
        // with awaitRows first.
        return list(page).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void awaitRows(FavouritesFragment page, int count) {
        // Both the item count and a laid-out child are needed before rows can be reached.
        await(() -> list(page).getAdapter().getItemCount() == count && list(page).getChildCount() > 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAPagePerTypeOpensPagesRefreshesAndRemovesFavourites() throws Exception {
        signInWithFavourites(12);
        FavouriteFragment tab = openFavouritesTab();
        TabLayout tabs = tab.rootView.findViewById(R.id.tab);
        String[] titles = {"E-Books", "Audios", "Videos", "Book Summaries", "Presentations", "Magazines", "Reports"};
        assertEquals(titles.length, tabs.getTabCount());
        // Walks the pages from last to first, ending on the e-book page.
        for (int i = titles.length - 1; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            FavouritesFragment page = page(tab, i);
            // Page types start at 4: E-Books are 4 and Reports, at position 6, are 10.
            assertEquals(4 + i, page.serviceType);
            // The e-book page shows its first ten of twelve; every other page holds one item.
            awaitRows(page, i == 0 ? 10 : 1);
        }

        // E-books: newest favourite first, ten to a page; the end of the list loads the next page
        // without the progress dialog.
        FavouritesFragment eBooks = page(tab, 0);
        assertEquals("Manufacturing Index Primer", ((TextView) row(eBooks, 0, R.id.tvBookName)).getText().toString());
        // The count of dialogs shown so far; the same count after the next page shows it came
        // without the progress dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Scrolling to the tenth row, the last loaded, brings in page two: 12 rows.
        list(eBooks).scrollToPosition(9);
        awaitRows(eBooks, 12);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        list(eBooks).scrollToPosition(0);
        idle();
        list(eBooks).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("serviceType", 0));
        assertEquals(2, details.getIntExtra("contextType", 0));
        // 412 was favourited last, so it heads the list.
        assertEquals(412, ((EBook) details.getSerializableExtra("serviceModel")).id);
        // The details screen built from that intent shows the same title.
        ServiceDetailsActivity detailsScreen = Robolectric.buildActivity(ServiceDetailsActivity.class, details).setup().get();
        assertEquals("Manufacturing Index Primer", ((TextView) detailsScreen.findViewById(R.id.tvTitle)).getText().toString());

        // The heart removes the favourite on the server, from the list and from the stored ids.
        row(eBooks, 0, R.id.ivFav).performClick();
        await(() -> !server.favourites(EMAIL, "ebook").contains(412));
        // Removing one of twelve leaves eleven rows, and eleven stored ids.
        awaitRows(eBooks, 11);
        assertFalse(prefs().getFavItems().eBooks.contains(412));
        assertEquals(11, prefs().getFavItems().eBooks.size());
        assertEquals(View.GONE, eBooks.rootView.findViewById(R.id.ll_empty).getVisibility());

        // Refresh empties the list at once (seen here with the server out of reach), then shows
        // the first page again.
        ApiConstants.setBaseUrl("http://localhost:1/");
        eBooks.onRefresh();
        // No reply can come, so an empty list here was emptied by the refresh itself.
        await(() -> list(eBooks).getChildCount() == 0);
        ApiConstants.setBaseUrl(server.baseUrl());
        eBooks.onRefresh();
        // Back to the first ten rows, now headed by a different e-book since 412 is gone.
        awaitRows(eBooks, 10);
        assertEquals("Tourism Recovery Study", ((TextView) row(eBooks, 0, R.id.tvBookName)).getText().toString());

        // The chosen page is shown again when the tab comes back.
        page(tab, 5);
        home.findViewById(R.id.llHome).performClick();
        idle();
        // home is already set, so this only clicks the tab again on the same activity.
        tab = openFavouritesTab();
        assertEquals(5, ((ViewPager) tab.rootView.findViewById(R.id.vpFavourite)).getCurrentItem());
    }

    @Test
    public void removingTheLastFavouriteOfATypeShowsTheEmptyView() throws Exception {
        signInWithFavourites(0);
        FavouritesFragment audios = page(openFavouritesTab(), 1);
        awaitRows(audios, 1);
        assertEquals(View.GONE, audios.rootView.findViewById(R.id.ll_empty).getVisibility());

        row(audios, 0, R.id.ivFav).performClick();
        await(() -> server.favourites(EMAIL, "audio").isEmpty());
        await(() -> list(audios).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, audios.rootView.findViewById(R.id.ll_empty).getVisibility());
        // The empty text is the audio page's own string.
        assertEquals(home.getString(R.string.no_audio_found),
                ((TextView) audios.rootView.findViewById(R.id.tv_empty)).getText().toString());
        // The stored audio ids are now an empty list.
        assertEquals(List.of(), prefs().getFavItems().audios);
    }

    @Test
    public void aPageShownAgainAfterItsLastFavouriteWentElsewhereShowsTheEmptyView() throws Exception {
        signInWithFavourites(0);
        FavouriteFragment tab = openFavouritesTab();
        FavouritesFragment audios = page(tab, 1);
        awaitRows(audios, 1);
        // Removed through the API rather than the heart, so the page still shows its row.
        ApiClient.INSTANCE.createService().removeAudioFromFavorite(AppConfig.language, DEVICE_ID, AppConfig.platform, 501).execute();

        // Two pages on, its view goes; swiping back reloads page 1, which is now empty.
        for (int position : new int[] {2, 3, 2, 1}) {
            page(tab, position);
        }
        await(() -> audios.rootView.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(audios).getAdapter().getItemCount());
        // Reloading the empty page also empties the stored audio ids.
        assertEquals(List.of(), prefs().getFavItems().audios);
    }
}
