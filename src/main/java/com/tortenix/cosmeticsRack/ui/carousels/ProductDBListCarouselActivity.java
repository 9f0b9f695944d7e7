/*
 * Shows the product database as a tabbed pager in a list or a grid style. The style follows a
 * spinner whose choice is kept under DISPLAY_VIEW. A list adapter is set up front. Each spinner
 * selection then replaces it with a list adapter built with the fixed value 3, or with a grid
 * adapter that takes no such value. The pager position and the tab strip are carried across each
 * swap.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.HomeMenuSlidingFragmentActivity;
import com.tortenix.cosmeticsRack.ui.pagers.list.ItemDBGridPagerAdapter;
import com.tortenix.cosmeticsRack.ui.pagers.list.ItemDBListPagerAdapter;
import com.astuetz.PagerSlidingTabStrip;

/**
 * The Class ProductDBListCarouselActivity.
 */
public class ProductDBListCarouselActivity extends HomeMenuSlidingFragmentActivity {

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    @BindView(R.id.pager)
    ViewPager pager;

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Requested ahead of super.onCreate and setContentView, as window features must be.
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);


        final Integer displayPreference = sharedPreferences.getInt("DISPLAY_VIEW", 0);
        // The list adapter is set immediately, so the pager has content before the spinner
        // delivers its first selection.
        pager.setAdapter(new ItemDBListPagerAdapter(getResources(), getSupportFragmentManager(), 3));

        final Spinner sp = (Spinner) findViewById(R.id.spinnerActivity);

        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.display_layouts));
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setVisibility(View.VISIBLE);
        sp.setAdapter(adp);

        // A stored 0 picks the list; any other number picks the grid.
        if (displayPreference == 0) {
            sp.setSelection(0);
        } else {
            sp.setSelection(1);
        }
        sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                pager.removeAllViews();
                // Saved before the new adapter resets the pager, then restored.
                int currentItem = pager.getCurrentItem();
                switch (position) {
                    case 0:
                        editor.putInt("DISPLAY_VIEW", 0);
                        pager.setAdapter(new ItemDBListPagerAdapter(getResources(), getSupportFragmentManager(), 3));
                        sp.setSelection(0);
                        break;

                    case 1:
                        editor.putInt("DISPLAY_VIEW", 1);
                        pager.setAdapter(new ItemDBGridPagerAdapter(getResources(), getSupportFragmentManager()));
                        sp.setSelection(1);
                        break;


                }
                // The choice is written synchronously before the pager is rebuilt.
                editor.commit();

                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(currentItem);
                // With 5 pages the limit becomes 4, so no page is destroyed while swiping.
                pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                indicator.setViewPager(pager);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


}
