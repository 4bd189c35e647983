package app.favourites;

import android.support.v4.view.ViewPager;

import app.common.AppSession;

/**
 * Only b acts, storing its page argument as AppSession's current page. The other callbacks do
 * nothing.
 */
public final class ServicesPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void b(int page) {
        AppSession.INSTANCE.setCurrentPage(page);
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
