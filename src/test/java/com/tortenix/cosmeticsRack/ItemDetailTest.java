/*
 * Drives the item detail carousel through its pages against the API: toggling rack and swaplist,
 * the free version's rack limit, the personal page's note, last-worn date, own count and purchase
 * date, ratings, comments and history, and reporting a duplicate. newItem signs in and creates one
 * brand the first time it runs in a test instance, then adds each item under that brand; open
 * starts the carousel with an Item that carries only the id and waits for the detail page. Pages
 * are looked up again by class on every check. stored reads the item back from the API so that
 * each change is confirmed on the server. Between actions the tests wait until detail.postAction
 * is null before tapping again.
 */
package com.tortenix.cosmeticsRack;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.EditItemActivity;
import com.tortenix.cosmeticsRack.ui.ItemDetailGalleryActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailCommentsFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailHistoryFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailPersonalFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailRatingFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Item detail, the personal page, rating, comments, history and their menus, and reporting a duplicate. */
public class ItemDetailTest extends AppTestCase {

    /**
     * Both fields are set together on the first call to newItem; stored uses api, so it only works
     * after newItem has run.
     */
    private APIInterface api;
    private Integer brand;

    private Integer newItem(String name) {
        if (api == null) {
            api = api(signIn());
            brand = api.addBrand("Detail" + UUID.randomUUID().toString().substring(0, 6)).getResponseId();
        }
        // The name is sent as given: the first test sends "Rose%20Gold" and expects the screen to
        // show "Rose Gold".
        return api.addItem(brand, 1, 2, 1, 0, 2015, UUID.randomUUID().toString(), name).getResponseId();
    }

    /**
     * Only the id is set on the Item; the activity loads the rest itself, and open returns once
     * the detail page has a view.
     */
    private static ItemDetailCarouselActivity open(Integer id) throws Exception {
        Item item = new Item();
        item.setItemId(id);
        final ItemDetailCarouselActivity detail = start(ItemDetailCarouselActivity.class, new Intent().putExtra("item_list_by_name", item));
        waitFor(() -> page(detail, ItemDetailFragment.class) != null);
        return detail;
    }

    /** The page of this type that the detail shows now; each refresh makes new pages. */
    private static <T extends Fragment> T page(ItemDetailCarouselActivity detail, Class<T> type) {
        // The loop does not stop at the first match, so the last fragment of exactly this class
        // that has a view wins; subclasses are not matched, and the result is null when none has a
        // view.
        T found = null;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass() == type && fragment.getView() != null) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /**
     * Expects the page to exist already; callers reach it after open or a waitFor on that page.
     */
    private static void tap(ItemDetailCarouselActivity detail, Class<? extends Fragment> type, int id) {
        page(detail, type).getView().findViewById(id).performClick();
    }

    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void confirm(ItemDetailCarouselActivity detail, String tag) {
        // Idling the main looper lets the dialog fragment shown by the preceding tap be committed,
        // so findFragmentByTag can see it under "datePicker" or "numberPicker".
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
        // A DatePickerDialog's positive button is clicked directly; any other dialog goes through
        // the shared click helper.
        if (picker.getDialog() instanceof DatePickerDialog) {
            ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            click(picker.getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Each call asks the API again, so waitFor lambdas that call stored poll the server until the
     * change arrives.
     */
    private Item stored(Integer id) {
        return api.getItemListById(id);
    }

    @Test
    public void theDetailShowsTheItemAndTogglesItsLists() throws Exception {
        final Integer id = newItem("Rose%20Gold");
        final ItemDetailCarouselActivity detail = open(id);
        assertEquals("Rose Gold", ((TextView) detail.findViewById(R.id.item_name)).getText().toString());
        // The item is new, so nobody owns it yet.
        assertEquals("0 own this", ((TextView) detail.findViewById(R.id.owner_counts)).getText().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The five page titles must come in this order, from position 0 to 4.
        String[] titles = {"Detail", "Personal", "Rating", "Comments", "History"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        ToggleButton swaplist = (ToggleButton) page(detail, ItemDetailFragment.class).getView().findViewById(R.id.item_detail_fragment_toggle_swaplist);
        // The swaplist toggle is disabled while the item is not on the rack; it becomes enabled
        // after the rack toggle (see the wait below).
        assertFalse(swaplist.isEnabled());
        assertEquals("Not on my swaplist", swaplist.getText().toString());
        assertEquals("Not on my wishlist", ((TextView) page(detail, ItemDetailFragment.class).getView()
                .findViewById(R.id.item_detail_fragment_toggle_wishlist)).getText().toString());

        tap(detail, ItemDetailFragment.class, R.id.item_detail_fragment_toggle_rack);
        toast("Added to rack");
        // Adding to the rack raises the owner count from 0 to 1.
        waitFor(() -> ((TextView) detail.findViewById(R.id.owner_counts)).getText().toString().equals("1 own this"));
        assertTrue(stored(id).getRackState());
        assertEquals("On my rack", ((TextView) page(detail, ItemDetailFragment.class).getView()
                .findViewById(R.id.item_detail_fragment_toggle_rack)).getText().toString());
        waitFor(() -> page(detail, ItemDetailFragment.class).getView().findViewById(R.id.item_detail_fragment_toggle_swaplist).isEnabled());

        tap(detail, ItemDetailFragment.class, R.id.item_detail_fragment_toggle_swaplist);
        toast("Added to swaplist");
        assertTrue(stored(id).getSwaplistState());
        waitFor(() -> detail.postAction == null);
        // Removing the item from the rack must also clear its swaplist state on the server, as the
        // last assertion checks.
        tap(detail, ItemDetailFragment.class, R.id.item_detail_fragment_toggle_rack);
        toast("Removed from rack");
        assertFalse(stored(id).getRackState());
        assertFalse(stored(id).getSwaplistState());
    }

    @Test
    public void theFreeVersionCannotListMoreThanFiftyItems() throws Exception {
        // Puts 51 items on the rack, one more than the fifty in the test's name, before creating
        // the item that is opened.
        for (int i = 0; i < 51; i++) {
            // newItem runs before api_rack, so api is already assigned when addItemtoRack is
            // called.
            api_rack(newItem("Full " + i));
        }
        Integer id = newItem("One too many");
        ItemDetailCarouselActivity detail = open(id);
        ToggleButton rack = (ToggleButton) page(detail, ItemDetailFragment.class).getView().findViewById(R.id.item_detail_fragment_toggle_rack);
        ToggleButton wishlist = (ToggleButton) page(detail, ItemDetailFragment.class).getView().findViewById(R.id.item_detail_fragment_toggle_wishlist);
        // At the limit, the rack toggle reads "Increase capacity", and both it and the wishlist
        // toggle are disabled.
        assertEquals("Increase capacity", rack.getText().toString());
        assertFalse(rack.isEnabled());
        assertFalse(wishlist.isEnabled());
    }

    private void api_rack(Integer id) {
        api.addItemtoRack(id);
    }

    @Test
    public void thePersonalPageStoresNoteWearOwnCountAndPurchaseDate() throws Exception {
        final Integer id = newItem("Personal");
        final ItemDetailCarouselActivity detail = open(id);
        // A new item has no purchase date, so the field starts empty.
        assertEquals("", ((EditText) page(detail, ItemDetailPersonalFragment.class).getView()
                .findViewById(R.id.item_detail_purchase_date)).getText().toString());
        ((EditText) page(detail, ItemDetailPersonalFragment.class).getView().findViewById(R.id.item_note)).setText("Goes with red & gold");
        tap(detail, ItemDetailPersonalFragment.class, R.id.item_detail_add_note_button);
        toast("Note saved");
        assertEquals("Goes with red & gold", stored(id).getItemNote());
        // After saving, the page is refreshed, so the wait checks that the new page shows the note
        // again.
        waitFor(() -> detail.postAction == null && ((EditText) page(detail, ItemDetailPersonalFragment.class).getView()
                .findViewById(R.id.item_note)).getText().toString().equals("Goes with red & gold"));

        tap(detail, ItemDetailPersonalFragment.class, R.id.item_detail_last_worn_button);
        confirm(detail, "datePicker");
        toast("Last worn set");
        // The new item had never been worn, so one last-worn entry brings the worn count from 0 to
        // 1.
        assertEquals(Integer.valueOf(1), stored(id).getWornCount());
        waitFor(() -> detail.postAction == null);

        tap(detail, ItemDetailPersonalFragment.class, R.id.item_detail_own_count_checkbox);
        // Ticking the own-count box opens the number picker; confirming it stores an own count of
        // 1.
        confirm(detail, "numberPicker");
        waitFor(() -> Integer.valueOf(1).equals(stored(id).getMyOwnCount()));
        waitFor(() -> detail.postAction == null);

        tap(detail, ItemDetailPersonalFragment.class, R.id.item_detail_purchase_date_checkbox);
        confirm(detail, "datePicker");
        // The purchase date is saved asynchronously, so the test polls the server until it is set,
        // then waits for the refreshed page to show it.
        waitFor(() -> stored(id).getPurchaseDate() != null);
        waitFor(() -> detail.postAction == null && ((EditText) page(detail, ItemDetailPersonalFragment.class).getView()
                .findViewById(R.id.item_detail_purchase_date)).getText().length() > 0);
    }

    @Test
    public void ratingsCommentsAndWearShowOnTheirPages() throws Exception {
        final Integer id = newItem("Rated");
        // Sets a last-worn time through the API before opening, which gives the history page its
        // single row checked below.
        api.setItemLastWorn(id, 1500000000);
        final ItemDetailCarouselActivity detail = open(id);
        ((RatingBar) page(detail, ItemDetailRatingFragment.class).getView().findViewById(R.id.rating_one)).setRating(4);
        ((RatingBar) page(detail, ItemDetailRatingFragment.class).getView().findViewById(R.id.rating_two)).setRating(3);
        tap(detail, ItemDetailRatingFragment.class, R.id.item_detail_rate_button);
        // With 4 as the only vote on the first rating, the page shows "4.00 ( 1 votes )".
        waitFor(() -> ((TextView) page(detail, ItemDetailRatingFragment.class).getView().findViewById(R.id.rating_one_votes))
                .getText().toString().equals("4.00 ( 1 votes )"));
        waitFor(() -> detail.postAction == null);

        ((EditText) page(detail, ItemDetailRatingFragment.class).getView().findViewById(R.id.item_comment)).setText("Lasts all day");
        tap(detail, ItemDetailRatingFragment.class, R.id.item_detail_comment_button);
        toast("Comment added");
        // Reloads the item so that the comments page gets the comment just added.
        detail.getItemDetailsTask();
        // The Callable looks up the page again on each call, because a reload replaces the page
        // fragments.
        Callable<ListView> comments = () -> page(detail, ItemDetailCommentsFragment.class).listView;
        waitFor(() -> comments.call().getAdapter() != null && comments.call().getAdapter().getCount() == 1);
        TextView title = (TextView) comments.call().getAdapter().getView(0, null, comments.call()).findViewById(R.id.list_item_title);
        assertEquals("Lasts all day", title.getText().toString());
        Callable<ListView> history = () -> page(detail, ItemDetailHistoryFragment.class).listView;
        waitFor(() -> history.call().getAdapter() != null && history.call().getAdapter().getCount() == 1);
        // Hands the history page's refresh to refreshDuringRefresh together with the check that
        // the history still holds one row.
        refreshDuringRefresh(page(detail, ItemDetailHistoryFragment.class)::onDoRefresh, () -> history.call().getAdapter().getCount() == 1);

        // The history page's edit item starts EditItemActivity, and the comments page's gallery
        // item starts ItemDetailGalleryActivity.
        page(detail, ItemDetailHistoryFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        assertEquals(EditItemActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        page(detail, ItemDetailCommentsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.filterable_comments_list_menu_item_gallery));
        assertEquals(ItemDetailGalleryActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void aReportedDuplicateStaysReported() throws Exception {
        final Integer id = newItem("Twin");
        final ItemDetailCarouselActivity detail = open(id);
        tap(detail, ItemDetailFragment.class, R.id.item_detail_fragment_report_duplicate);
        toast("Reported as duplicate, thank you");
        // The server stores a reported duplicate as 1.
        assertEquals(Integer.valueOf(1), stored(id).getIsDuplicate());
        waitFor(() -> detail.postAction == null);
        // Opens a second carousel for the same id, so the disabled state must come from stored
        // data and not from the first screen.
        ToggleButton report = (ToggleButton) page(open(id), ItemDetailFragment.class).getView()
                .findViewById(R.id.item_detail_fragment_report_duplicate);
        assertFalse(report.isEnabled());
        assertEquals("Already reported as duplicate", report.getText().toString());
    }
}
