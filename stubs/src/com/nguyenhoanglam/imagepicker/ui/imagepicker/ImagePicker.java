/*
 * Stand-in for the image picker library (not served here): opens the system's image picker and
 * reads the picked image's file path from its result.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public final class ImagePicker {

    /** The activity of the last with(), whose content resolver getImages() queries. */
    private static Activity activity;

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        ImagePicker.activity = activity;
        return new Builder(activity);
    }

    /** The image picked in a result of the picker opened by Builder.start(). */
    public static ArrayList<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<Image>();
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            images.add(new Image(uri.getPath()));
        } else {
            Cursor cursor = activity.getContentResolver().query(uri,
                    new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor.moveToFirst()) {
                images.add(new Image(cursor.getString(0)));
            }
            cursor.close();
        }
        return images;
    }

    /**
     * The system picker has no counterpart for the folder, directory, indicator and size
     * settings; they are accepted and not used.
     */
    public static class Builder {

        private final Activity activity;
        private boolean multipleMode;
        private int requestCode;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setFolderTitle(String folderTitle) {
            return this;
        }

        public Builder setRootDirectoryName(String rootDirectoryName) {
            return this;
        }

        public Builder setDirectoryName(String directoryName) {
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        public Builder setShowNumberIndicator(boolean showNumberIndicator) {
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multipleMode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
