package app.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiConstants;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Home's about-us tab fetches about us once, shows it from the cache after, and Home's end clears it. */
public class AboutUsFragmentTest extends AppTestCase {

    private HomeActivity home;


    /** The tab's own views: Home's bottom bar has an ivAboutUs too. */
    private View fragmentView() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String text(int id) {
        return ((TextView) fragmentView().findViewById(id)).getText().toString();
    }

    private void openAboutUs() {
        home.findViewById(R.id.llAboutUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchesAboutUsOnceShowsItFromTheCacheAndHomeClearsIt() throws Exception {
        signIn("user@example.com");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        openAboutUs();
        await(() -> prefs().getAboutUs() != null);
        assertEquals("Head Office", text(R.id.tvAddressHeading));
        assertEquals("1 Example Street, Sample City", text(R.id.tvAddress));
        assertEquals("A research service offering reports, e-books and media on markets and economics.",
                text(R.id.tvDescription));
        assertEquals("media/office.png", prefs().getAboutUs().image);
        // The office picture from the server (64 x 40) replaces the square placeholder. Picasso
        // hands decoded images over in batches 200 ms apart: the clock has to move.
        ImageView image = fragmentView().findViewById(R.id.ivAboutUs);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            return bitmap.getWidth() == 64 && bitmap.getHeight() == 40;
        });

        // With the server out of reach, the tab is filled from the cache.
        ApiConstants.setBaseUrl("http://localhost:1/");
        home.findViewById(R.id.llHome).performClick();
        openAboutUs();
        assertEquals("Head Office", text(R.id.tvAddressHeading));
        assertEquals("1 Example Street, Sample City", text(R.id.tvAddress));

        controller.pause().stop().destroy();
        assertNull(prefs().getAboutUs());
    }
}
