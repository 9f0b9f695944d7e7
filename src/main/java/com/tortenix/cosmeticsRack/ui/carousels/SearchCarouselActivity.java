/*
 * Shows search results for the QUERY extra as a tabbed pager in a list or grid style, chosen by a
 * spinner and saved under DISPLAY_VIEW. The query is read once in onCreate and captured by the
 * spinner listener. Each selection rebuilds the adapter with the same query.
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
import com.tortenix.cosmeticsRack.ui.pagers.search.GridSearchPagerAdapter;
import com.tortenix.cosmeticsRack.ui.pagers.search.SearchPagerAdapter;
import com.astuetz.PagerSlidingTabStrip;

/**
 * The Class SearchCarouselActivity.
 */
public class SearchCarouselActivity extends HomeMenuSlidingFragmentActivity {

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    @BindView(R.id.pager)
    ViewPager pager;

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The launching intent must carry extras. The query is cast from the QUERY entry before
        // the superclass runs.
        final String query = (String) getIntent().getExtras().getSerializable("QUERY");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);


        final Integer displayPreference = sharedPreferences.getInt("DISPLAY_VIEW", 0);
        // The title is the query in double quotes, so lipstick becomes "lipstick". A null query
        // shows as "null" in quotes.
        setTitle("\"" + query + "\"");

        final Spinner sp = (Spinner) findViewById(R.id.spinnerActivity);

        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.display_layouts));
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setVisibility(View.VISIBLE);
        sp.setAdapter(adp);

        // Any stored value except 0 selects the grid at position 1.
        if (displayPreference == 0) {
            sp.setSelection(0);
        } else {
            sp.setSelection(1);
        }

        // The spinner's first selection event after layout creates the first adapter.
        sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                pager.removeAllViews();
                // Keeping the index across the swap leaves the user on the same results tab.
                int currentItem = pager.getCurrentItem();

                switch (position) {
                    case 0:
                        editor.putInt("DISPLAY_VIEW", 0);
                        pager.setAdapter(new SearchPagerAdapter(getResources(), getSupportFragmentManager(), query));
                        sp.setSelection(0);
                        break;

                    case 1:
                        editor.putInt("DISPLAY_VIEW", 1);
                        pager.setAdapter(new GridSearchPagerAdapter(getResources(), getSupportFragmentManager(), query));
                        sp.setSelection(1);
                        break;

                }
                // Saved synchronously, so other screens reading DISPLAY_VIEW open in the same
                // style.
                editor.commit();

                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(currentItem);
                // Count minus one keeps all result pages loaded; 2 pages give a limit of 1.
                pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                indicator.setViewPager(pager);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

}
