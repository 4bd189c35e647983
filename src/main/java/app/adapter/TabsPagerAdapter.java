package app.adapter;

import a.b.g.a.D;
import a.b.g.a.j;
import a.b.g.a.q;

import java.util.ArrayList;

public final class TabsPagerAdapter extends D {
    public final ArrayList<j> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    /**
     * Fragments and titles are kept in parallel lists. Add both only through this method so their
     * indexes stay aligned.
     */
    public final void addFragment(j fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    public TabsPagerAdapter(q manager) {
        super(manager);
    }
}
