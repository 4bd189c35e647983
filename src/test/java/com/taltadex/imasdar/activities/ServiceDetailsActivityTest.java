/*
 * Exercises ServiceDetailsActivity, the screen opened from a list row, reaching it through the
 * helpers of ServiceActivityFavouriteTest: clickRow taps row 0 and returns the intent that tap
 * started, and each test builds the details activity from that intent. The checks cover the extras
 * a row passes, what the screen loads into its WebView or hands to the download manager or a PDF
 * viewer, favourite toggling on server and preferences, full-screen switching on rotation, the
 * back route to the Home favourites tab, and items with no link. The @Before method signs the same
 * user in before every test, since server favourites are looked up by that user's email.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import app.adapter.EBookAdapter;
import app.model.AudioItem;
import app.model.BookSummary;
import app.model.EBook;
import app.model.ItemIds;
import app.model.KnowledgePackage;
import app.model.Magazine;
import app.model.Newsletter;
import app.model.Presentation;
import app.model.Report;
import app.model.Subscription;
import app.model.VideoItem;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

/** The details screen of a list item. */
public class ServiceDetailsActivityTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";

    @Before
    public void signInAndStartPicasso() throws Exception {
        signIn(EMAIL);
    }

    @Test
    public void aRowOpensItsItemInTheWebViewOrTheDocumentOpenerAndBackReturnsToTheList() {
        // Category 1's rows are newsletters.
        ServiceActivity list = ServiceActivityFavouriteTest.openList(1);
        Intent intent = clickRow(list);
        assertEquals(ServiceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("serviceType", 0));
        // A row tapped in a list carries contextType 1; one tapped in the favourites tab carries
        // 2, as a later test checks.
        assertEquals(1, intent.getIntExtra("contextType", 0));
        Newsletter newsletter = (Newsletter) intent.getSerializableExtra("serviceModel");
        // Compared by title, not identity.
        assertEquals(ServiceActivity.getNewsLetterItems(list).get(0).title, newsletter.title);
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        assertEquals(newsletter.title, text(details, R.id.tvTitle));
        // The newsletter's page loads from under the stub server's base URL.
        assertEquals(server.baseUrl() + "pages/newsletter-103.html", webView(details).getLastLoadedUrl());
        details.findViewById(R.id.ivBack).performClick();
        assertTrue(details.isFinishing());
        // Back finishes the screen and starts nothing else.
        assertNull(shadowOf(details).getNextStartedActivity());

        ServiceActivity magazines = ServiceActivityFavouriteTest.openList(9);
        intent = clickRow(magazines);
        assertEquals(9, intent.getIntExtra("serviceType", 0));
        Magazine magazine = (Magazine) intent.getSerializableExtra("serviceModel");
        details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        assertEquals(magazine.name, text(details, R.id.tvTitle));
        // No viewer for PDFs on this phone: the download manager fetches the document.
        assertEquals(server.baseUrl() + "media/document.pdf", lastDownload());
        // The download and favourite bar is shown for magazines.
        assertEquals(View.VISIBLE, details.findViewById(R.id.llDownloadFav).getVisibility());
        // The document went to the download manager, so the WebView loaded nothing.
        assertNull(webView(details).getLastLoadedUrl());
    }

    @Test
    public void theDetailsHeartAddsTheItemAndASecondTapRemovesIt() {
        ServiceActivity list = ServiceActivityFavouriteTest.openList(9);
        // The first magazine in the list is the one row 0 opens.
        int id = ServiceActivity.getMagazineItems(list).get(0).id;
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, clickRow(list)).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.llDownloadFav).getVisibility());
        ImageView heart = details.findViewById(R.id.ivFav);

        heart.performClick();
        // The toggle completes asynchronously, so the wait is on the drawable.
        await(() -> drawable(heart) == R.drawable.heart_selected);
        assertEquals(List.of(id), server.favourites(EMAIL, "magazines"));
        assertEquals(List.of(id), prefs().getFavItems().magazines);

        heart.performClick();
        await(() -> drawable(heart) == R.drawable.heart_unselected);
        assertEquals(List.of(), server.favourites(EMAIL, "magazines"));
        assertEquals(List.of(), prefs().getFavItems().magazines);
    }

    @Test
    public void theDownloadButtonOpensTheDocumentOrTheDownloadTheWebViewOffered() throws Exception {
        // With a viewer installed, the PDF is opened in an activity rather than handed to the
        // download manager.
        addPdfViewer();
        String document = server.baseUrl() + "media/document.pdf";
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                clickRow(ServiceActivityFavouriteTest.openList(10))).setup().get();
        // Category 10's report opens its document as soon as the screen is set up.
        assertEquals(document, shadowOf(details).getNextStartedActivity().getDataString());
        // The download button opens the same document again, as a PDF view intent.
        details.findViewById(R.id.ivDownload).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(document, view.getDataString());
        assertEquals("application/pdf", view.getType());

        // Category 2's row opens a web page with nothing to download yet.
        ServiceDetailsActivity page = Robolectric.buildActivity(ServiceDetailsActivity.class,
                clickRow(ServiceActivityFavouriteTest.openList(2))).setup().get();
        page.findViewById(R.id.ivDownload).performClick();
        // Tapping download before any file is offered starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        String offered = server.baseUrl() + "media/offered.pdf";
        // Plays the WebView's download callback as if the page offered a PDF.
        webView(page).getDownloadListener().onDownloadStart(offered, "agent", "attachment", "application/pdf", 100);
        // The offered file opens at once.
        assertEquals(offered, shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.ivDownload).performClick();
        // It is remembered, so the download button opens it again.
        assertEquals(offered, shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void turningThePhoneWithAVideoShownGoesFullScreenAndBack() {
        ActivityController<ServiceDetailsActivity> controller = Robolectric.buildActivity(ServiceDetailsActivity.class,
                clickRow(ServiceActivityFavouriteTest.openList(6))).setup();
        ServiceDetailsActivity details = controller.get();
        assertEquals(server.baseUrl() + "media/video.mp4", webView(details).getLastLoadedUrl());
        // A mask of the two flags; ANDing the window flags with it keeps just these two.
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        RuntimeEnvironment.setQualifiers("+land");
        // The same instance returned after the change shows the activity was not recreated.
        controller.configurationChange();
        assertSame(details, controller.get());
        assertEquals(View.GONE, details.findViewById(R.id.llTitle).getVisibility());
        // Both flags set in landscape.
        assertEquals(fullScreen, details.getWindow().getAttributes().flags & fullScreen);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, details.findViewById(R.id.llTitle).getVisibility());
        // Both flags cleared back in portrait.
        assertEquals(0, details.getWindow().getAttributes().flags & fullScreen);
    }

    @Test
    public void anItemOpenedFromTheFavouritesTabGoesBackToThatTab() throws Exception {
        // Favouriting the first e-book gives the favourites tab a row to tap.
        ServiceActivity list = ServiceActivityFavouriteTest.openList(4);
        ServiceActivityFavouriteTest.heart(list).performClick();
        await(() -> !prefs().getFavItems().eBooks.isEmpty());
        Intent homeIntent = new Intent(app(), HomeActivity.class).putExtra("activityType", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Waits until the service list has been stored before using the tab.
        await(() -> prefs().getServiceList() != null);
        home.findViewById(R.id.llFav).performClick();
        // A one-slot array, because the lambda cannot assign a local variable.
        RecyclerView[] page = new RecyclerView[1];
        await(() -> (page[0] = eBooksPage(home.getWindow().getDecorView())) != null);
        page[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Opened from the favourites tab, so contextType is 2.
        assertEquals(2, intent.getIntExtra("contextType", 0));
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        details.onBackPressed();
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Back starts HomeActivity with activityType 3.
        assertEquals(3, back.getIntExtra("activityType", 0));
    }

    @Test
    public void aFavouriteAddedThenRemovedOnTheDetailsScreenLeavesNoStoredId() throws Exception {
        // Covers book summaries and reports; each pass opens its own list and details screen.
        for (Map.Entry<Integer, String> type : Map.of(7, "bookSummaries", 10, "reports").entrySet()) {
            ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                    clickRow(ServiceActivityFavouriteTest.openList(type.getKey()))).setup().get();
            ImageView heart = details.findViewById(R.id.ivFav);
            heart.performClick();
            await(() -> drawable(heart) == R.drawable.heart_selected);
            heart.performClick();
            await(() -> drawable(heart) == R.drawable.heart_unselected);
            assertEquals(type.getValue(), List.of(), server.favourites(EMAIL, type.getValue()));
            // Reflective read of the ItemIds field named like the type, as stored() does in
            // ServiceActivityFavouriteTest.
            assertEquals(type.getValue(), List.of(), ItemIds.class.getField(type.getValue()).get(prefs().getFavItems()));
        }
    }

    @Test
    public void anItemWithoutALinkShowsNoPageAndDoesNotCrash() {
        // Only names and titles are set, so every item's link is left null.
        Newsletter newsletter = new Newsletter();
        newsletter.title = "No link";
        KnowledgePackage knowledgePackage = new KnowledgePackage();
        knowledgePackage.title = "No link";
        Subscription subscription = new Subscription();
        subscription.name = "No link";
        EBook eBook = new EBook();
        eBook.name = "No link";
        AudioItem audio = new AudioItem();
        audio.name = "No link";
        VideoItem video = new VideoItem();
        video.name = "No link";
        BookSummary bookSummary = new BookSummary();
        bookSummary.name = "No link";
        Presentation presentation = new Presentation();
        presentation.name = "No link";
        Magazine magazine = new Magazine();
        magazine.name = "No link";
        Report report = new Report();
        report.name = "No link";
        // Listed in type order, so items.get(type - 1) matches type ids 1 to 10.
        List<Serializable> items = List.of(newsletter, knowledgePackage, subscription, eBook, audio, video,
                bookSummary, presentation, magazine, report);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type = 1; type <= 10; type++) {
            ServiceDetailsActivity.launch(list, type, items.get(type - 1), 1);
            ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // Download is tapped too, so a missing link is exercised on that path as well.
            details.findViewById(R.id.ivDownload).performClick();
            assertNull("type " + type, webView(details).getLastLoadedUrl());
            assertNull("type " + type, shadowOf(details).getNextStartedActivity());
        }
        // Across all ten types nothing reached the download manager.
        assertEquals(0, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /** The favourites tab's e-books page once it shows a row (a redraw waits for the next frame). */
    private static RecyclerView eBooksPage(View root) {
        // Each call moves the clock on 100 ms so a pending redraw can run; await keeps calling
        // until a page is found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Depth-first walk over the view tree, using the deque as a stack.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(root));
        while (!views.isEmpty()) {
            View view = views.pop();
            // Only an e-book page whose row 0 is laid out counts; returning null makes the caller
            // poll again.
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof EBookAdapter
                    && ((RecyclerView) view).findViewHolderForAdapterPosition(0) != null) {
                return (RecyclerView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.push(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    static Intent clickRow(ServiceActivity list) {
        // Taps row 0; the returned intent is null if the tap started nothing.
        ServiceActivityFavouriteTest.firstRow(list).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A PDF viewer installed on the phone. */
    private static void addPdfViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // Registers the viewer so intent resolution can find it.
        packages.addActivityIfNotPresent(viewer);
        // Matches only VIEW intents in the default category with an http URL and the PDF type.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, filter);
    }

    private static ShadowWebView webView(ServiceDetailsActivity details) {
        // The shadow records the last URL loaded and the download listener.
        return shadowOf((WebView) details.findViewById(R.id.webView));
    }

    /** The address of the latest download handed to the download manager (ids count from 0). */
    private static String lastDownload() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // After one request the count is 1, so request 0 is read.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }
}
