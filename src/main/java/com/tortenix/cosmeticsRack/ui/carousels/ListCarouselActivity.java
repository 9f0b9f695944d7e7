/*
 * Shows a tabbed pager for one of four collections, picked by the MODE extra, in a list or grid
 * style. The spinner chooses the style and stores it under DISPLAY_VIEW. onCreate sets the title
 * and the spinner. The spinner listener then builds the adapter from mode and keeps the pager, the
 * indicator and the saved preference in step.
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
import com.tortenix.cosmeticsRack.ui.pagers.list.GridPagerAdapter;
import com.tortenix.cosmeticsRack.ui.pagers.list.PagerAdapter;
import com.astuetz.PagerSlidingTabStrip;

/**
 * The Class ListCarouselActivity.
 */
public class ListCarouselActivity extends HomeMenuSlidingFragmentActivity {

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    @BindView(R.id.pager)
    ViewPager pager;

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The progress window feature has to be requested before super.onCreate and
        // setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        // A missing MODE extra defaults to 0, which takes the first title branch.
        final Integer mode = getIntent().getIntExtra("MODE", 0);
        final Integer displayPreference = sharedPreferences.getInt("DISPLAY_VIEW", 0);

        // Only 0 to 3 set a title; any other mode keeps the activity's default title but is still
        // passed to the adapters.
        switch (mode) {
            case 0:
                setTitle(R.string.add_shelf_title);
                break;
            case 1:
                setTitle(R.string.add_wish_list_title);
                break;
            case 2:
                setTitle(R.string.add_acquire_list_title);
                break;
            case 3:
                setTitle(R.string.add_product_db_title);
                break;

        }
        final Spinner sp = (Spinner) findViewById(R.id.spinnerActivity);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.display_layouts));
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setVisibility(View.VISIBLE);
        sp.setAdapter(adp);

        // Any nonzero preference, such as 2, selects the grid entry at position 1.
        if (displayPreference == 0) {
            sp.setSelection(0);
        } else {
            sp.setSelection(1);
        }
        // The adapter is built only here, when the spinner reports a selection, including its
        // initial one.
        sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                pager.removeAllViews();
                // The page index is taken before the new adapter is set and reapplied afterwards,
                // so the open tab survives the style change.
                int currentItem = pager.getCurrentItem();
                switch (position) {
                    case 0:
                        editor.putInt("DISPLAY_VIEW", 0);
                        pager.setAdapter(new PagerAdapter(getResources(), getSupportFragmentManager(), mode));
                        sp.setSelection(0);
                        break;

                    case 1:
                        editor.putInt("DISPLAY_VIEW", 1);
                        pager.setAdapter(new GridPagerAdapter(getResources(), getSupportFragmentManager(), mode));
                        sp.setSelection(1);
                        break;
                }
                // commit saves synchronously, so the next screen that reads DISPLAY_VIEW gets this
                // choice.
                editor.commit();

                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(currentItem);

                // Count minus one keeps all pages alive; for 3 pages the limit is 2.
                pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                // The tab strip is rebound after each swap so it follows the current adapter.
                indicator.setViewPager(pager);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

}
