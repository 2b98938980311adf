/*
 * Feeds a FragmentPagerAdapter from an ordered list of tab entries. addTab appends a fragment and
 * its title, and the page count, titles and fragments are all read from that list by position.
 */
package ro.ralbenex.android.components.choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Класс адаптера страничек-вкладок.
 */
class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List tabs;

    public TabsPagerAdapter(SymbolSearchFragment symbolSearchFragment, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.tabs = new ArrayList(1);
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabEntry) this.tabs.get(position)).title;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return ((TabEntry) this.tabs.get(position)).fragment;
    }

    /**
     * Only appends the entry; nothing here tells the pager that the count has changed.
     */
    public void addTab(androidx.fragment.app.Fragment fragment, String title) {
        TabEntry tab = new TabEntry(this, fragment, title);
        this.tabs.add(tab);
    }
}
