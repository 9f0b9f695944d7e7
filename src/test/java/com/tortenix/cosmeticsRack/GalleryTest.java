/*
 * Drives the item gallery end to end: it signs in, creates a brand and an item through the API,
 * writes two PNG files into the public DCIM folder, adds them through the gallery's picker, then
 * opens the second in the pager, makes it primary and deletes it. The picker only appears after
 * storage and camera permissions are granted, so the test first checks that the menu action does
 * nothing without them. Each upload and deletion is checked twice: in the grid or pager, and on
 * the server through the images helper. The api field is set at the start of the test and must be
 * set before images is called.
 */
package com.tortenix.cosmeticsRack;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.serializables.Image;
import com.tortenix.cosmeticsRack.ui.GalleryImageDetailActivity;
import com.tortenix.cosmeticsRack.ui.ItemDetailGalleryActivity;
import com.tortenix.cosmeticsRack.ui.fragments.gallery.GalleryImageDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item's gallery, adding pictures, and the picture pager. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTestCase {

    /**
     * Assigned from the signed-in token at the start of the test; images reads it, so it has to be
     * set first.
     */
    private APIInterface api;

    private int images(Integer id) throws Exception {
        // A one-element array lets the anonymous callback hand its list back, since a captured
        // local must be effectively final.
        final List<?>[] found = new List<?>[1];
        api.getImages(id, new Callback<List<Image>>() {
            @Override
            public void success(List<Image> images, Response response) {
                found[0] = images;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure rethrows the RetrofitError instead of storing anything in found[0].
                throw error;
            }
        });
        // An empty list is still non-null, so an item with no images ends the wait and returns 0.
        waitFor(() -> found[0] != null);
        return found[0].size();
    }

    /**
     * Writes a PNG of the given size, filled with one colour, into the public DCIM folder,
     * overwriting any file with the same name.
     */
    private static void picture(String name, int width, int height) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder may not exist yet; the result of mkdirs is ignored, so an existing folder is
        // fine.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFD81B60);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void picturesAreUploadedOneByOneAndPagedWithPrimaryAndDelete() throws Exception {
        api = api(signIn());
        // A six-character random suffix keeps the brand name different on every run.
        Integer brand = api.addBrand("Gallery" + UUID.randomUUID().toString().substring(0, 6)).getResponseId();
        final Integer id = api.addItem(brand, 1, 2, 1, 0, 2020, UUID.randomUUID().toString(), "Pictured").getResponseId();
        // Two sizes, one wide (1600 by 900) and one square (300 by 300).
        picture("one.png", 1600, 900);
        picture("two.png", 300, 300);

        Intent intent = new Intent().putExtra("ITEM_ID", id).putExtra("ITEM_NAME", "Pictured");
        final ItemDetailGalleryActivity gallery = start(ItemDetailGalleryActivity.class, intent);
        final TextView noImages = (TextView) gallery.findViewById(R.id.no_images_text);
        // A new item has no images, so the no-images text must show before anything is added.
        waitFor(() -> noImages.isShown());

        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.add_image));
        ShadowLooper.idleMainLooper();
        // Permissions are not granted yet, so choosing add_image must not show the picker
        // fragment.
        assertNull(gallery.getSupportFragmentManager().findFragmentByTag("TedBottomPicker"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.add_image));
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ((DialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("TedBottomPicker")).getDialog();
        // Selects the first two rows of the picker's list, then confirms both at once.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 1, 1);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Pictures uploaded".equals(ShadowToast.getTextOfLatestToast()));
        final GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
        // The grid must reach two tiles, and the server must also report two images.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, images(id));
        assertTrue(grid.isShown());
        // Waits until no snackbar is showing before the grid is tapped.
        waitFor(() -> !SnackbarManager.getCurrentSnackbar().isShowing());

        grid.performItemClick(null, 1, 1);
        Intent pictures = shadowOf(gallery).getNextStartedActivity();
        // Tapping position 1, the second tile, passes IMAGE_POSITION 1, which the pager shows
        // one-based as "Picture 2 of 2".
        assertEquals(1, pictures.getIntExtra("IMAGE_POSITION", -1));
        final GalleryImageDetailActivity pager = start(GalleryImageDetailActivity.class, pictures);
        // The pager builds its pages after start, so current returns null until the page has a
        // view.
        waitFor(() -> current(pager) != null);
        TextView position = (TextView) current(pager).getView().findViewById(R.id.gallery_image_position);
        assertEquals("Picture 2 of 2", position.getText().toString());

        current(pager).getView().findViewById(R.id.gallery_make_primary).performClick();
        waitFor(() -> "Primary picture set".equals(ShadowToast.getTextOfLatestToast()));
        // current(pager) is looked up again on each poll because the page view can be replaced
        // after the primary change.
        waitFor(() -> current(pager) != null && ((TextView) current(pager).getView().findViewById(R.id.gallery_image_position))
                .getText().toString().equals("Picture 2 of 2 (primary)"));
        // Once a picture is primary, its make-primary button is disabled.
        assertTrue(!current(pager).getView().findViewById(R.id.gallery_make_primary).isEnabled());

        current(pager).getView().findViewById(R.id.gallery_delete).performClick();
        waitFor(() -> "Picture deleted".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the server must report one image left.
        assertEquals(1, images(id));
    }

    /** The picture page that the pager shows. */
    private static GalleryImageDetailFragment current(GalleryImageDetailActivity activity) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.gallery_pager);
        // Returns null while the pager or its adapter is not there yet, which lets waitFor keep
        // polling.
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        // The pages are child fragments of the fragment tagged "NewGalleryImageDetailActivity";
        // the ViewPager keeps neighbouring pages alive, so the POSITION argument is compared with
        // getCurrentItem to pick the visible one, and pages without a view are skipped.
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag("NewGalleryImageDetailActivity");
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (page != null && page.getView() != null && page.getArguments().getInt("POSITION") == pager.getCurrentItem()) {
                return (GalleryImageDetailFragment) page;
            }
        }
        return null;
    }
}
