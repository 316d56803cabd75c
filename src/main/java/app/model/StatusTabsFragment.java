/*
 * Hosts the image and video status tabs in a TabLayout kept in step with a ViewPager, all set up
 * one second after the view is created. It publishes its loading TextView as a static field, which
 * both status fragments hide once their load finishes, so this view must exist before either
 * fragment loads. The delayed setup is posted on a Handler, and any pending run is removed in
 * onDestroyView.
 */
package app.model;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

public class StatusTabsFragment extends Fragment {
    public Unbinder unbinder;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Static so the tab fragments can reach it; it points at the text in the most recently created
     * view.
     */
    public static TextView loadingText;
    /**
     * Bound to the Looper of the thread that builds the fragment, so the delayed setup runs on
     * that thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for options-menu callbacks; onPrepareOptionsMenu leaves the menu unchanged.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_status, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set before any tab can be created, including tabs restored with this view.
        loadingText = view.findViewById(R.id.txtLoading);

        // The tabs and pager are set up one second after the view is created
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The tab views are looked up inside the delayed run, so nothing here touches them
                // during the first second.
                tabLayout = view.findViewById(R.id.tab_layout);
                viewPager = view.findViewById(R.id.pager);
                // Tab order must match StatusPagerAdapter's pages: Images at 0, Videos at 1.
                tabLayout.addTab(tabLayout.newTab().setText("Images"));
                tabLayout.addTab(tabLayout.newTab().setText("Videos"));
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                // Takes the count of the tabs just added, 2, so the pager only asks for pages 0
                // and 1.
                final StatusPagerAdapter adapter = new StatusPagerAdapter(getFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                // Swiping a page moves the selected tab, and the tab listener below moves the
                // page, so the two stay in step both ways.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

            }
        };
        // If the view is destroyed within this second, onDestroyView drops the runnable.
        handler.postDelayed(runnable, 1000);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message, including the delayed setup.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
