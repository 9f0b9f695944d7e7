/*
 * Shows an item's images in a grid and uploads new images the user picks for that item. onResume
 * reads the item id and name from the launching intent and fetches the image list. The add-image
 * menu action asks for storage and camera permissions and, once they are granted, opens a
 * multi-image bottom picker. Its URIs go to uploadImage, which decodes each image at reduced size,
 * rotates it by its EXIF orientation, writes it as a private PNG file and posts it. The next
 * upload starts from the success callback, so images go up one at a time, and the last one reloads
 * the grid. Back navigation returns to the carousel screen for the same item.
 */
package com.tortenix.cosmeticsRack.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.ui.adapters.list.ListImageAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ItemDetailGalleryActivity extends HomeMenuSlidingFragmentActivity {
    protected AbsListView gridView;
    /**
     * Boxed id from the "ITEM_ID" extra, or -1 when absent; the back handler and the upload
     * callbacks read it after onResume has set it.
     */
    protected Integer itemId;
    protected String itemName;
    protected TextView noImagesText;
    protected final int PICKER = 23424;
    /**
     * Holds the bitmap decoded for the current upload; each uploadImage call overwrites it, and
     * the success callback recycles it.
     */
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_gallery);
        noImagesText = (TextView) findViewById(R.id.no_images_text);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour without calling super: the carousel gets an Item
        // that carries only the id, plus the name, under the keys it reads.
        Item item = new Item();
        item.setItemId(itemId);
        Intent intent = new Intent(ItemDetailGalleryActivity.this, ItemDetailCarouselActivity.class);
        intent.putExtra("item_list_by_name", item);
        intent.putExtra("ITEM_NAME", itemName);
        System.gc();
        finish();
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void hideProgress() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add_image:
                // The picker is not opened here; it opens only from onPermissionGranted once both
                // permissions are held.
                TedPermission locationpermission = new TedPermission(this);
                locationpermission.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                locationpermission.setDeniedMessage(getString(R.string.permission_denied));
                locationpermission.setPermissionListener(permissionlistener);
                locationpermission.check();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    PermissionListener permissionlistener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            new TedBottomPicker.Builder(ItemDetailGalleryActivity.this)
                    .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                        @Override
                        public void onImagesSelected(ArrayList<Uri> uriList) {
                            // Starts the sequential upload chain at index 0 for the item id taken
                            // from the intent.
                            uploadImage(uriList, itemId, 0);
                        }
                    })
                    .setPeekHeight(1600)
                    .showTitle(false)
                    .setCompleteButtonText("Done")
                    .setEmptySelectionText("No Select")
                    .create().show(getSupportFragmentManager());

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            //Do Nothing
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Extras are read again on every resume, so the grid is fetched again whenever the
            // screen comes back to the foreground, for example from the image detail screen.
            itemName = getIntent().getStringExtra("ITEM_NAME");
            if (itemName != null) {
                setTitle(itemName);
            }
            // With no "ITEM_ID" extra, getIntExtra yields -1 and no fetch is made, so the layout
            // stays as inflated.
            itemId = getIntent().getIntExtra("ITEM_ID", -1);
            if (itemId != -1) {
                getItemImagesTask(itemId);
            }
        } catch (Exception e) {
            // Relaunches this activity with an empty intent; the new instance has no extras, so
            // its itemId is -1 and it makes no fetch.
            Intent intent = new Intent(ItemDetailGalleryActivity.this, ItemDetailGalleryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public final void getItemImagesTask(final Integer itemId) {

        // The callback is untyped, so the result arrives as Object and is cast to a raw List
        // before it goes to the adapter.
        APIService.getTokenService(this, apiKey).getImagesList(itemId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                List itemImages = (List) o;
                gridView = (GridView) (findViewById(R.id.gallery_grid));
                // INVISIBLE rather than GONE keeps the grid's space in the layout while the empty
                // message is shown.
                if (itemImages == null || itemImages.size() == 0) // DB has 0 records
                {
                    noImagesText.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                } else {
                    noImagesText.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    // Each fetch builds a new adapter, which replaces the previous list in full.
                    gridView.setAdapter(new ListImageAdapter(ItemDetailGalleryActivity.this, itemImages));
                    ((ListImageAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ItemDetailGalleryActivity.this, GalleryImageDetailActivity.class);
                            // The detail screen receives the tapped grid position and the item id,
                            // so it can locate the same image.
                            intent.putExtra("IMAGE_POSITION", position);
                            intent.putExtra("ITEM_ID", itemId);
                            if (itemName != null) {
                                intent.putExtra("ITEM_NAME", itemName);
                            }
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch is only reported; both views keep whatever visibility they had.
                ExceptionHandler.handle(apiKey, "getItemImagesTask Failed", error);
            }
        });
    }

    public final void uploadImage(final List<Uri> uri, final Integer selectedItemId, final Integer index) {
        // index is the zero-based position in uri and count is one-based for the label: with three
        // URIs, index 0 gives "(1 of 3)".
        final Integer count = index + 1;
        String text = getResources().getString(R.string.uploading) + " (" + String.valueOf(count) + " of " + String.valueOf(uri.size()) + ")";
        // Indefinite and not swipeable, so the message stays until hideProgress dismisses it on
        // completion or on error.
        Snackbar snackbar = Snackbar.with(this).text(text).duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE).swipeToDismiss(false).position(Snackbar.SnackbarPosition.TOP);
        SnackbarManager.show(
                snackbar);
        try {
            bitmap = readBitmap(uri.get(index));
        } catch (Exception e) {
            bitmap = null;
            ExceptionHandler.handle(apiKey, "loading bitmap Failed", e);
        }

        // A null bitmap, from an exception or from a failed decode, ends the chain in the else
        // branch below.
        if (bitmap != null) {
            final File photo = storeImage(bitmap);
            TypedFile typedFile = new TypedFile("image/png", photo);
            APIService.getTokenService(this, apiKey).uploadImage(selectedItemId, typedFile, new retrofit.Callback<PostResponse>() {

                @Override
                public void success(PostResponse postResponse, Response response) {
                    // Only response code 1 counts as success; any other code stops the chain,
                    // shows an error and reloads the grid.
                    if (postResponse.getResponseCode() == 1) {
                        try {
                            photo.delete();
                        } catch (Exception e) {
                        } // do nothing
                        clearBitmap(bitmap);
                        // The last image is reached when count equals the list size: with three
                        // URIs, the call with index 2 has count 3.
                        if (count == uri.size()) {
                            hideProgress();
                            Toaster.showSuccess(ItemDetailGalleryActivity.this, R.string.upload_done);
                            getItemImagesTask(itemId);
                        } else
                            uploadImage(uri, selectedItemId, (index + 1));
                    } else {
                        hideProgress();
                        Toaster.showError(ItemDetailGalleryActivity.this, R.string.upload_failed);
                        getItemImagesTask(itemId);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure stops the chain: the remaining images are not sent and the
                    // grid is not reloaded.
                    ExceptionHandler.handle(apiKey, "uploadImage Failed", error);
                    hideProgress();
                    Toaster.showError(ItemDetailGalleryActivity.this, getResources().getString(R.string.upload_failed));
                }
            });
        } else {
            hideProgress();
            Toaster.showLong(ItemDetailGalleryActivity.this, getResources().getString(R.string.upload_failed));
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a sample
     * size chosen from them. The result is then rotated by the EXIF orientation.
     */
    private Bitmap readBitmap(Uri selectedImage) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = ItemDetailGalleryActivity.this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
        } catch (FileNotFoundException e) {
            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
        }
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
            Integer h = options.outHeight;
            Integer w = options.outWidth;
            // 32 bits per pixel, converted to megabytes
            Float he = 32.0F * h * w / 8388608.0F;
            Ln.d("Original Image Info: H: " + h.toString() + " W: " + w.toString() + " Mem: " + he.toString());
            options.inSampleSize = calculateInSampleSize(options, 720, 720);
            // After this decode, outHeight and outWidth hold the sampled size, which the rotation
            // step below uses.
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
            h = options.outHeight;
            w = options.outWidth;
            he = 32.0F * h * w / 8388608.0F;
            Ln.d("New image Info: H: " + h.toString() + " W: " + w.toString() + " Mem: " + he.toString());
            fileDescriptor.close();
        } catch (Exception e) {
            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            Ln.e("Could not decode image at 720 pixels");
        }
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(selectedImage.getPath());
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            Ln.d("ORIENTATION: " + exifOrientation);
            // A missing tag keeps the default 1. Codes 6, 3 and 8 map to 90, 180 and 270 degrees,
            // and any other code leaves no rotation.
            int rotate = 1;
            if (exifOrientation != null)
                rotate = Integer.parseInt(exifOrientation);
            if (rotate == 6) orientation = 90;
            if (rotate == 3) orientation = 180;
            if (rotate == 8) orientation = 270;
        } catch (Exception e) {
            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            Ln.e("Error getting EXIF data");
        }
        // Rotates about the bitmap's centre with filtering, and the rotated copy replaces bm.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
            bm = Bitmap.createBitmap(bm, 0, 0, options.outWidth, options.outHeight, matrix, true);
        }

        return bm;
    }

    /**
     * After recycle the bitmap's pixels are freed, so the bitmap must not be drawn or compressed
     * again.
     */
    public static void clearBitmap(Bitmap bm) {
        bm.recycle();
        System.gc();
    }

    /**
     * The body uses a fixed 720-pixel limit and rounds each side's ratio to 720, taking the
     * smaller one. For a 4000 × 3000 image, width gives round(5.56) = 6 and height gives
     * round(4.17) = 4, so the result is 4. BitmapFactory rounds non-powers of two down to a power
     * of two, and it treats values of 1 or less as 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 720 || width > 720) {

            final int halfHeight = Math.round((float) height / 720.0F);
            final int halfWidth = Math.round((float) width / 720.0F);

            if (halfHeight < halfWidth) {
                inSampleSize = halfHeight;
            } else {
                inSampleSize = halfWidth;
            }
        }
        return inSampleSize;
    }

    private File storeImage(Bitmap image) {
        // The name has only minute resolution, so two images stored within the same minute share a
        // file name and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        String mImageName = "MI_" + timeStamp + ".png";
        try {
            FileOutputStream fos = openFileOutput(mImageName,
                    Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 95 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 95, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            Ln.e("File not found: " + e.getMessage());
        } catch (IOException e) {
            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            Ln.e("Error accessing file: " + e.getMessage());
        }
        // openFileOutput writes into getFilesDir(), so this path points at the file written above.
        String filePath = this.getFilesDir() + File.separator + mImageName;
        File f = new File(filePath);
        return f;
    }
}
