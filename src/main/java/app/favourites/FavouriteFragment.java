/*
 * Builds the favourites screen as a set of tabs, one FavouritesFragment per stored service
 * category whose id is 4 through 10. onCreateView inflates the layout and reads the category list
 * from AppPreferences. It fills a TabsPagerAdapter owned by the child fragment manager, then binds
 * the ViewPager, the TabLayout, the starting tab from AppConfig and a page listener in that order.
 * onDestroyView empties the cache map when one is set.
 */
package app.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import app.ViewIds;
import app.adapter.TabsPagerAdapter;
import app.common.AppConfig;
import app.common.AppPreferences;
import app.model.Category;

import com.taltadex.imasdar.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FavouriteFragment extends Fragment {
    /**
     * Activity captured in onCreateView and used as the context for AppPreferences.
     */
    public Activity currActivity;
    public View rootView;
    public TabsPagerAdapter adapter;
    public HashMap cache;
    /**
     * Starts empty, so when no service list is stored the loop adds no tabs and the pager is
     * empty.
     */
    public ArrayList<Category> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);
        this.rootView = v;
        FragmentActivity mVar = getActivity();
        // Throwing null raises a NullPointerException, so a fragment without an activity fails
        // here before any view is set up.
        if (mVar == null) {
            throw null;
        }
        this.currActivity = mVar;
        if (getContext() == null) {
            throw null;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        this.adapter = new TabsPagerAdapter(childFragmentManager);
        // A stored service list replaces the empty default; its order becomes the tab order.
        if (AppPreferences.getInstance(this.currActivity).getServiceList() != null) {
            ArrayList<Category> servicesList = AppPreferences.getInstance(this.currActivity).getServiceList();
            if (servicesList != null) {
                this.items = servicesList;
            } else {
                throw null;
            }
        }
        // One tab per known service type (4 to 10); other types get no tab
        for (Category item : this.items) {
            int id = item.id;
            AppConfig.getServiceTypeFour();
            if (id == 4) {
                // Each kept category gets a FavouritesFragment for its id, titled with its name;
                // String.valueOf turns a null name into the text "null". For categories with ids
                // 4, 12 and 7 the tabs are 4 then 7, and 12 is skipped.
                this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
            } else {
                AppConfig.getServiceTypeFive();
                if (id == 5) {
                    this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                } else {
                    AppConfig.getServiceTypeSix();
                    if (id == 6) {
                        this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                    } else {
                        AppConfig.getServiceTypeSeven();
                        if (id == 7) {
                            this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                        } else {
                            AppConfig.getServiceTypeEight();
                            if (id == 8) {
                                this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                            } else {
                                AppConfig.getServiceTypeNine();
                                if (id == 9) {
                                    this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                                } else {
                                    AppConfig.getServiceTypeTen();
                                    if (id == 10) {
                                        this.adapter.addFragment(FavouritesFragment.newInstance(id), String.valueOf(item.name));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ViewPager viewPager = (ViewPager) this.rootView.findViewById(ViewIds.vpFavourite);
        // The adapter is set before setupWithViewPager so the TabLayout can take its tab titles
        // from the adapter.
        viewPager.setAdapter(this.adapter);
        TabLayout tabLayout = (TabLayout) this.rootView.findViewById(ViewIds.tab);
        tabLayout.setupWithViewPager((ViewPager) this.rootView.findViewById(ViewIds.vpFavourite));
        ViewPager viewPager2 = (ViewPager) this.rootView.findViewById(ViewIds.vpFavourite);
        // The stored index is a tab position, not a category id: with tabs for ids 4 and 7, index
        // 1 opens category 7.
        viewPager2.setCurrentItem(AppConfig.Companion.getSelectedIndex());
        this.adapter.notifyDataSetChanged();
        ((ViewPager) this.rootView.findViewById(ViewIds.vpFavourite)).addOnPageChangeListener(new ServicesPageListener());
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is emptied rather than dropped, and a null cache is skipped.
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
