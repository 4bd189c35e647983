/*
 * Base activity whose onCreate lays the content out under a transparent status bar with dark icons
 * and then applies the language stored under "language" in AppPreferences. dispatchTouchEvent
 * hides the keyboard when a touch lands outside the focused EditText and always hands the event on
 * to the normal dispatch. applyLocale maps "ar" to Arabic and any other stored value to English,
 * reporting the choice to LocaleSettings hooks whose bodies are empty.
 */
package app.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import kotlin.text.StringsKt;

import java.util.Locale;

import unnamed.MessageUtils;

/**
 * Base activity with a light status bar that hides the keyboard on touches
 * outside the focused field and applies the saved language.
 */
public class HomeActivity2 extends android.support.v7.app.AppCompatActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();
         if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText) {
            String className = v.getClass().getName();
            // Focused views whose class lives in android.webkit are left alone.
            if (!StringsKt.startsWith(className, "android.webkit.", false)) {
                EditText w = (EditText) v;
                int[] scrcoords = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Raw screen coordinates are shifted into the parent's frame: a field at screen x
                // 100 with left 40 and a touch at raw x 90 gives x = 30, left of 40, so the
                // keyboard hides.
                float x = ev.getRawX() + w.getLeft() - (float) scrcoords[0];
                float y = ev.getRawY() + w.getTop() - (float) scrcoords[1];
                if (x < w.getLeft() || x > w.getRight() || y < w.getTop() || y > w.getBottom())
                    MessageUtils.INSTANCE.hideKeyboard(this);
            }
        }

        return super.dispatchTouchEvent(ev);


    }

    public final void applyLocale(){

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        String lang = AppPreferences.getInstance(this).getString("language");
        LocaleSettings.saveAndroidId(Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        // A missing preference leaves the current configuration untouched.
        if (lang != null) {
            // 3121 and 3241 are the String hash codes of "ar" and "en", and the equals checks keep
            // another string with the same hash from matching; only "ar" selects Arabic, every
            // other value ends as English.
            switch (lang.hashCode()) {
                case 3121: {
                    if (lang.equals("ar")) {
                        configuration.setLocale(new Locale("ar"));
                        LocaleSettings.saveLanguage("ar");
                        LocaleSettings.setLocaleApplied(false);
                        break;
                    }
                    configuration.setLocale(new Locale("en"));
                    LocaleSettings.saveLanguage("en");
                    LocaleSettings.setLocaleApplied(true);
                    break;
                }
                case 3241: {
                    if (lang.equals("en")) {
                        configuration.setLocale(new Locale("en"));
                        LocaleSettings.saveLanguage("en");
                        LocaleSettings.setLocaleApplied(true);
                        break;
                    }

                    configuration.setLocale(new Locale("en"));
                    LocaleSettings.saveLanguage("en");
                    LocaleSettings.setLocaleApplied(true);
                    break;
                }
                default: {
                    configuration.setLocale(new Locale("en"));
                    LocaleSettings.saveLanguage("en");
                    LocaleSettings.setLocaleApplied(true);
                }
            }
            // updateConfiguration changes this activity's Resources, so strings and layouts loaded
            // after the call in onCreate use the chosen locale.
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // The stable and fullscreen layout flags let content extend under the status bar, and the
        // light flag asks for dark status bar icons.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Color 0 is fully transparent, so the content beneath shows through; the call is only
            // made from API 21.
            window.setStatusBarColor(0);
            }
        applyLocale();

    }
}
