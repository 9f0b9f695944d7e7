/*
 * Shows a tabbed pager of filtered items in either a list or a grid style, chosen with a spinner
 * and saved under the DISPLAY_VIEW preference. onCreate copies the filter extras into fields and
 * sets up the spinner. The spinner listener then builds the pager adapter from those fields, so
 * the fields are set before any selection can arrive. The pager and indicator fields are assigned
 * by FilterCarouselActivity_ViewBinding.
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
import com.tortenix.cosmeticsRack.ui.pagers.list.GridByNamePagerAdapter;
import com.tortenix.cosmeticsRack.ui.pagers.list.ListByNamePagerAdapter;
import com.tortenix.cosmeticsRack.util.Ln;
import com.astuetz.PagerSlidingTabStrip;

/**
 * The Class FilterCarouselActivity.
 */
public class FilterCarouselActivity extends HomeMenuSlidingFragmentActivity {

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    @BindView(R.id.pager)
    ViewPager pager;

    protected Integer mode;
    protected Integer filterValue;
    protected Integer filterBy;
    protected String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        Ln.d("Starting Activity");
        if (getIntent() != null && getIntent().getExtras() != null) {
            // MODE is read with getSerializable and a cast, so a missing entry leaves it null. The
            // two int extras below default to 0 instead, and with no extras at all every field
            // stays null.
            mode = (Integer) getIntent().getExtras().getSerializable("MODE");
            filterValue = getIntent().getIntExtra("FILTER_VALUE", 0);
            filterBy = getIntent().getIntExtra("FILTER_BY", 0);
            title = getIntent().getStringExtra("TITLE");
        }
        // The progress window feature must be requested before the layout is set, so it comes
        // first.
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);


        // Any stored value other than 0 selects the grid entry, so 1 and 5 both give position 1.
        final Integer displayPreference = sharedPreferences.getInt("DISPLAY_VIEW", 0);
        if (null != title) {
            setTitle(title);
        }

        final Spinner sp = (Spinner) findViewById(R.id.spinnerActivity);

        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.display_layouts));
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setVisibility(View.VISIBLE);
        sp.setAdapter(adp);

        if (displayPreference == 0) {
            sp.setSelection(0);
        } else {
            sp.setSelection(1);
        }

        // Each selection, including the spinner's first one after layout, replaces the pager
        // adapter, which this class sets nowhere else.
        sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                pager.removeAllViews();
                // The current page is saved before the adapter swap and restored afterwards, so
                // the same tab stays open after switching style.
                int currentItem = pager.getCurrentItem();

                switch (position) {
                    case 0:
                        editor.putInt("DISPLAY_VIEW", 0);
                        pager.setAdapter(new ListByNamePagerAdapter(getResources(), getSupportFragmentManager(), mode, filterBy, filterValue));
                        pager.setOffscreenPageLimit(pager.getChildCount() - 1);
                        sp.setSelection(0);
                        break;

                    case 1:
                        editor.putInt("DISPLAY_VIEW", 1);
                        pager.setAdapter(new GridByNamePagerAdapter(getResources(), getSupportFragmentManager(), mode, filterBy, filterValue));
                        sp.setSelection(1);
                        break;


                }

                editor.commit();
                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(currentItem);
                // A limit of count minus one keeps every page loaded; with 4 pages the limit is 3.
                pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                indicator.setViewPager(pager);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }


}
