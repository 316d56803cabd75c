/*
 * Supplies the two status pages to a ViewPager: page 0 is the image grid and page 1 the video
 * grid.
 */
package app.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {
    public int tabCount;

    public StatusPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ImageStatusFragment();
            case 1:
                return new VideoStatusFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
