/* Stand-in for the image picker library (not served here): a picked image, by file path. */
package com.nguyenhoanglam.imagepicker.model;

public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
