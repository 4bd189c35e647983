/*
 * Shows the stored service categories in a three-column grid. On view creation it reads the list
 * from AppPreferences. When a list is stored, it takes that list as its own and gives rvHome a
 * GridLayoutManager and a ServicesAdapter over it. When nothing is stored, rvHome gets neither and
 * the fragment's own list stays empty. Taps on tiles are handled inside the adapter's holders.
 */
package app.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ViewIds;
import app.adapter.ServicesAdapter;
import app.common.AppPreferences;
import app.model.Category;

import com.taltadex.imasdar.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServicesFragment extends Fragment {
    /**
     * Starts empty and is replaced by the stored list; the adapter holds the same object.
     */
    public ArrayList<Category> services = new ArrayList<>();
    public ServicesAdapter adapter;
    public Activity activity;
    public View rootView;
    public HashMap cache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…t_home, container, false)");
        this.rootView = view;
        FragmentActivity activity = super.getActivity();

        if (activity != null) {
            this.activity = activity;
            // A null context ends in an NPE below instead of building the grid.
            if (super.getContext() != null) {
                ArrayList<Category> services =
                        AppPreferences.getInstance(this.activity).getServiceList();

                if (services != null) {
                    // The old list is emptied and then the field is pointed at the stored one, so
                    // the adapter built below shares the stored list object.
                    this.services.clear();
                    this.services = services;

                    // Set the layout manager
                    GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
                    RecyclerView rvHome = (RecyclerView) this.rootView.findViewById(ViewIds.rvHome);
                    Intrinsics.checkExpressionValueIsNotNull(rvHome, "rootView.rvHome");
                    rvHome.setLayoutManager(layoutManager);
                    // Built after the reassignment, so it wraps the stored list and not the
                    // original empty one.
                    this.adapter = new ServicesAdapter(this.activity, this.services);
                    RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(ViewIds.rvHome);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rootView.rvHome");
                    ServicesAdapter adapter = this.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
            return this.rootView;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cache is only cleared here when it is non-null; nothing in this class fills it.
        if (this.cache != null) {
            this.cache.clear();
        }
    }
}
