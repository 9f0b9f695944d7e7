package gun0912.tedbottompicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TedBottomPicker (not served): a dialog listing the image files in the device's
 * DCIM and Pictures folders; the ticked ones go to onImagesSelected as file Uris when the
 * complete button is tapped, none ticked shows the empty-selection text.
 */
public class TedBottomPicker extends DialogFragment {

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(ArrayList<Uri> uriList);
    }

    private Builder builder;

    public void show(FragmentManager manager) {
        show(manager, "TedBottomPicker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).getName();
        }
        final boolean[] ticked = new boolean[names.length];
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setMultiChoiceItems(names, ticked, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        ticked[which] = isChecked;
                    }
                })
                .setPositiveButton(builder.completeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Uri> selected = new ArrayList<>();
                        for (int i = 0; i < ticked.length; i++) {
                            if (ticked[i]) {
                                selected.add(Uri.fromFile(images.get(i)));
                            }
                        }
                        if (selected.isEmpty()) {
                            Toast.makeText(builder.context, builder.emptySelectionText, Toast.LENGTH_SHORT).show();
                        } else {
                            builder.listener.onImagesSelected(selected);
                        }
                    }
                });
        if (builder.showTitle) {
            dialog.setTitle("Pictures");
        }
        return dialog.create();
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private OnMultiImageSelectedListener listener;
        private boolean showTitle = true;
        private String completeButtonText = "Done";
        private String emptySelectionText = "No Select";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnMultiImageSelectedListener(OnMultiImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setCompleteButtonText(String text) {
            this.completeButtonText = text;
            return this;
        }

        public Builder setEmptySelectionText(String text) {
            this.emptySelectionText = text;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.builder = this;
            return picker;
        }
    }
}
