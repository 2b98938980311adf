/*
 * Holds the RFQ tab fragments and their titles in two parallel lists filled by addFragment, so
 * index i in each list belongs to the same tab. The pager takes its pages and titles from these
 * lists, and refreshItem redraws one tab's list in place.
 */
package ro.ralbenex.android.rfq;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class RfqPagerAdapter extends FragmentPagerAdapter{
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(RfqBaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    public RfqBaseFragment getFragment(int position) {
        return (RfqBaseFragment) fragments.get(position);
    }
    /**
     * The first argument is not read.
     */
    public RfqPagerAdapter(RfqFragment notUsedButWontRemove, FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return (RfqBaseFragment) fragments.get(position);
    }

    public void refreshItem(int position) {
        ((RfqBaseFragment) fragments.get(position)).notifyRecyclerChanged();
    }
}
