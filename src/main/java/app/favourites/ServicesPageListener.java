package app.favourites;

import android.support.v4.view.ViewPager;

import app.common.AppConfig;

/**
 * Only onPageSelected acts, storing its page as AppConfig's selected index. The other callbacks do
 * nothing.
 */
public final class ServicesPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageSelected(int page) {
        AppConfig.Companion.setSelectedIndex(page);
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
