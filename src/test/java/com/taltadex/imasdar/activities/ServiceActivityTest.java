/*
 * Drives ServiceActivity against the stub API server to check paging, pull-to-refresh, the delayed
 * search, sort order, empty states, reloading on resume and the online-access panel. Each test
 * signs in and opens a category through open, which builds the activity from an intent carrying a
 * Category and then calls loaded, waiting until no request is in flight and one more frame has
 * run. Assertions read both the rows the activity holds and the query fields the server recorded
 * per route, in order, so the first recorded request is the page-1 fetch made on opening.
 * serveCatalogue replaces the server with one backed by an edited copy of the catalogue; the tests
 * that use it call it before signIn.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiConstants;
import app.model.Category;
import app.model.EBook;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** A content list's pages, pull-to-refresh, search and sort, and the rules under them. */
public class ServiceActivityTest extends AppTestCase {

    private static final String USER = "user@example.com";

    /**
     * Runs before every test in the class, not only the search ones.
     */
    @Before
    public void runFramesAtOnce() {
        // Frames come at once. By default each frame asked for (an image arriving, say) moves the
        // clock on by 15 ms, so the 1 s search delay timed here would come early.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @Test
    public void eBooksShowPageOneAppendTheNextPageOnScrollUntilTheTotalAndRefreshReloadsPageOne() throws Exception {
        // The e-book catalogue holds 12 items and a page holds 10: page 1 is ids 412 to 403, page
        // 2 adds 402 and 401.
        signIn(USER);
        ServiceActivity list = open(4, "E-Books").get();
        assertEquals("E-Books", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(List.of(412, 411, 410, 409, 408, 407, 406, 405, 404, 403), eBookIds(list));
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // Scrolled on while page 2 is loading: it is asked for and appended once.
        scrollToEnd(list);
        // Still loading straight after the scroll shows the scroll listener asked for page 2 at
        // once.
        assertTrue(ServiceActivity.isLoading(list));
        ((RecyclerView) list.findViewById(R.id.recycler)).scrollBy(0, -1);
        loaded(list);
        assertEquals(List.of("1", "2"), fields("ebook/listings", "page"));
        assertEquals(List.of(412, 411, 410, 409, 408, 407, 406, 405, 404, 403, 402, 401), eBookIds(list));

        // All 12 of the total are shown: no page 3.
        scrollToEnd(list);
        // 10 + 2 rows equal the total of 12, so the extra scroll sends no request.
        assertEquals(2, server.requests("ebook/listings").size());

        // Called directly as the pull-to-refresh callback; page 1 replaces all 12 rows with 10.
        list.onRefresh();
        loaded(list);
        assertEquals(List.of("1", "2", "1"), fields("ebook/listings", "page"));
        assertEquals(10, eBookIds(list).size());
    }

    @Test
    public void searchFiltersOneSecondAfterTypingAndClearingReloadsAll() throws Exception {
        signIn(USER);
        ServiceActivity list = open(4, "E-Books").get();
        list.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlSearch).getVisibility());

        EditText search = list.findViewById(R.id.etSearch);
        // The padded text reaches the server trimmed, as the terms check below shows.
        search.setText(" energy ");
        // At 999 ms only the opening request exists, so the search waits a full second.
        idle(Duration.ofMillis(999));
        assertEquals(1, server.requests("ebook/listings").size());
        // The last millisecond reaches 1000 ms and the search goes out.
        idle(Duration.ofMillis(1));
        loaded(list);
        assertEquals("energy", server.requests("ebook/listings").get(1).get("terms"));
        assertEquals(List.of(407, 404, 401), eBookIds(list));

        // No one-second idle runs before loaded here, unlike for typed text, yet the empty-terms
        // request is recorded.
        search.setText("");
        loaded(list);
        assertEquals(List.of("", "energy", ""), fields("ebook/listings", "terms"));
        assertEquals(10, eBookIds(list).size());

        // Closing the search bar brings the title bar back.
        list.findViewById(R.id.ivClose).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rlSearch).getVisibility());
    }

    @Test
    public void sortTogglesOldestAndNewestWithItsIconAndPageOneReplacesTheList() throws Exception {
        signIn(USER);
        ServiceActivity list = open(4, "E-Books").get();
        // Both pages are loaded first, so the sort visibly replaces 12 rows with 10.
        scrollToEnd(list);
        loaded(list);
        assertEquals(12, eBookIds(list).size());

        ImageView sort = list.findViewById(R.id.ivSort);
        sort.performClick();
        loaded(list);
        assertEquals(R.drawable.sort_up, shadowOf(sort.getDrawable()).getCreatedFromResId());
        // Index 2 is the third request: page 1, page 2, then the sort.
        Map<String, String> request = server.requests("ebook/listings").get(2);
        assertEquals(List.of("oldest", "1"), List.of(request.get("order_by"), request.get("page")));
        // Oldest first: ids 401 upward, one page of 10.
        assertEquals(List.of(401, 402, 403, 404, 405, 406, 407, 408, 409, 410), eBookIds(list));

        sort.performClick();
        loaded(list);
        assertEquals(R.drawable.sort_down, shadowOf(sort.getDrawable()).getCreatedFromResId());
        // Index 3: the second tap switches back to newest first.
        assertEquals("newest", server.requests("ebook/listings").get(3).get("order_by"));
        assertEquals(List.of(412, 411, 410, 409, 408, 407, 406, 405, 404, 403), eBookIds(list));
    }

    @Test
    public void aReportSearchMatchingNothingEmptiesTheListAndShowsTheEmptyView() throws Exception {
        signIn(USER);
        ServiceActivity list = open(10, "Reports").get();
        // The report catalogue holds three items.
        assertEquals(3, ServiceActivity.getReportItems(list).size());
        searchingForNothingEmptiesTheList(list, "report/listings");
    }

    @Test
    public void anEBookSearchMatchingNothingEmptiesTheListAndShowsTheEmptyView() throws Exception {
        signIn(USER);
        searchingForNothingEmptiesTheList(open(4, "E-Books").get(), "ebook/listings");
    }

    /** Types a search that matches nothing: page 1 comes back empty and replaces the rows shown. */
    private void searchingForNothingEmptiesTheList(ServiceActivity list, String listings) {
        list.findViewById(R.id.ivSearch).performClick();
        type(list, "zzz");
        // A full second passes the search delay.
        idle(Duration.ofSeconds(1));
        loaded(list);
        // Index 1 is the first request after the opening fetch.
        assertEquals("zzz", server.requests(listings).get(1).get("terms"));
        // A count of zero shows the old rows were removed, not merely hidden behind the empty
        // view.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void searchTextShorterThanThreeCharactersSendsNothing() throws Exception {
        signIn(USER);
        ServiceActivity list = open(4, "E-Books").get();
        list.findViewById(R.id.ivSearch).performClick();
        EditText search = list.findViewById(R.id.etSearch);
        // "e" has one character, "en" two, and "  en  " trims to two, so length is counted after
        // trimming.
        for (String text : new String[] {"e", "en", "  en  "}) {
            search.setText(text);
            // Two seconds is twice the search delay, so any scheduled search would have fired.
            idle(Duration.ofSeconds(2));
        }
        assertEquals(1, server.requests("ebook/listings").size());
        assertEquals(10, eBookIds(list).size());
    }

    @Test
    public void aTypeWithNoItemsShowsTheEmptyViewWithThatTypesText() throws Exception {
        // An empty magazines array makes page 1 come back with no items.
        serveCatalogue(catalogue -> catalogue.add("magazines", new JsonArray()));
        signIn(USER);
        ServiceActivity list = open(9, "Magazines").get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        // The message uses the type's name.
        assertEquals("No magazines found", ((TextView) list.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(R.drawable.not_found,
                shadowOf(((ImageView) list.findViewById(R.id.ivDataNotFound)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void comingBackToAMagazineListReloadsPageOneInPlaceOfTheRowsShown() throws Exception {
        // Twelve magazines give a second page to scroll into.
        serveCatalogue(catalogue -> twelve(catalogue, "magazines"));
        signIn(USER);
        ActivityController<ServiceActivity> controller = open(9, "Magazines");
        ServiceActivity list = controller.get();
        // The first resume comes while onCreate's fetch is loading: no second request.
        assertEquals(1, server.requests("magazine/listings").size());
        scrollToEnd(list);
        loaded(list);
        assertEquals(12, ServiceActivity.getMagazineItems(list).size());

        // Pausing then resuming reloads page 1 after both pages were shown.
        controller.pause().resume();
        loaded(list);
        assertEquals(List.of("1", "2", "1"), fields("magazine/listings", "page"));
        // The 10 rows of page 1 replace the 12 shown before.
        assertEquals(10, ServiceActivity.getMagazineItems(list).size());
    }

    @Test
    public void theNextVideoPageLoadsWithoutTheProgressDialog() throws Exception {
        serveCatalogue(catalogue -> twelve(catalogue, "videos"));
        signIn(USER);
        ServiceActivity list = open(6, "Videos").get();
        // The one dialog shown is from the opening page-1 load.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        scrollToEnd(list);
        loaded(list);
        assertEquals(List.of("1", "2"), fields("video/listings", "page"));
        assertEquals(12, ServiceActivity.getVideoItems(list).size());
        // The count is unchanged after page 2, so that load showed no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theOnlineAccessPanelsRequestOpensTheRequestForm() throws Exception {
        signIn(USER);
        ServiceActivity panel = open(3, "Online access").get();
        // Category 3 shows the online-access panel.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.flOnlineAccess).getVisibility());
        panel.findViewById(R.id.rlOnlineRequest).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(OnlineRequestActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the list of one category as its Home tile does, and waits for page 1. */
    private static ActivityController<ServiceActivity> open(int id, String name) {
        Category category = new Category();
        category.id = id;
        category.name = name;
        // The Category travels under the serviceType extra.
        Intent intent = new Intent(app(), ServiceActivity.class).putExtra("serviceType", category);
        // setup() takes the activity through create, start and resume, so onCreate's fetch has
        // begun.
        ActivityController<ServiceActivity> controller = Robolectric.buildActivity(ServiceActivity.class, intent).setup();
        loaded(controller.get());
        return controller;
    }

    /** Waits for the reply to the request in flight, and for the frame that lays out its rows. */
    private static void loaded(ServiceActivity list) {
        // The request in flight must finish before its rows can exist.
        await(() -> !ServiceActivity.isLoading(list));
        // With frame delay zero, running only what is due now is enough to lay out the rows.
        idle(Duration.ZERO);
    }

    /** Drags the list to its last row (the scroll listener hears of it at once). */
    private static void scrollToEnd(ServiceActivity list) {
        ((RecyclerView) list.findViewById(R.id.recycler)).scrollBy(0, 100_000);
    }

    private static List<Integer> eBookIds(ServiceActivity list) {
        // Ids in the order the rows hold them.
        List<Integer> ids = new ArrayList<>();
        for (EBook book : ServiceActivity.getEBookItems(list)) {
            ids.add(book.id);
        }
        return ids;
    }

    private List<String> fields(String route, String field) {
        // One value per recorded request, in request order; a request without the field adds null.
        List<String> values = new ArrayList<>();
        for (Map<String, String> request : server.requests(route)) {
            values.add(request.get(field));
        }
        return values;
    }

    /** Restarts the test's server on a copy of the catalogue changed by edit. */
    private void serveCatalogue(Consumer<JsonObject> edit) throws Exception {
        // A fresh directory per call, so the checked-in catalogue stays unchanged.
        Path dir = Files.createTempDirectory("catalogue");
        // Read relative to the working directory of the test run.
        JsonObject catalogue = JsonParser.parseString(
                Files.readString(Paths.get("stubs/api-server/data/catalogue.json"))).getAsJsonObject();
        edit.accept(catalogue);
        Files.writeString(dir.resolve("catalogue.json"), catalogue.toString());
        // The old server stops before its replacement starts.
        server.stop();
        // Port 0 lets the system pick a free port, read back through baseUrl().
        server = new ApiServer(0, dir);
        server.start();
        // Without this the app would keep calling the stopped server.
        ApiConstants.setBaseUrl(server.baseUrl());
    }

    /** Makes the catalogue's three items of a type twelve, so a second page exists. */
    private static void twelve(JsonObject catalogue, String type) {
        JsonArray items = catalogue.getAsJsonArray(type);
        // Nine copies join the three originals, making twelve.
        for (int i = 3; i < 12; i++) {
            // i % 3 cycles through the originals: i = 4 copies the item at index 1.
            JsonObject copy = items.get(i % 3).getAsJsonObject().deepCopy();
            // The id grows by 10 * i, so i = 4 adds 40 to that item's id.
            copy.addProperty("id", copy.get("id").getAsInt() + 10 * i);
            items.add(copy);
        }
    }
}
