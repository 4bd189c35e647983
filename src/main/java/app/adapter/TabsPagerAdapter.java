/*
 * Backs a tabbed ViewPager with two parallel lists. addFragment appends a fragment and its title
 * together, so index i of each list belongs to the same page. The pager then asks getCount,
 * getItem and getPageTitle by that index.
 */
package app.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public final class TabsPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone; the paired add keeps it equal to the number of
        // titles.
        return this.fragments.size();
    }

    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
