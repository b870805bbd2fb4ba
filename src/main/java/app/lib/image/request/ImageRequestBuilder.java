/*
 * Wraps a FileStore and decodes it into an ImageView when into() runs; load and from build the
 * same thing.
 */
package app.lib.image.request;

import android.widget.ImageView;

/**
 * Puts a FileStore's image into an ImageView.
 */
public class ImageRequestBuilder {
    private final FileStore image;

    private ImageRequestBuilder(FileStore image) {
        this.image = image;
    }

    public static ImageRequestBuilder from(FileStore image) {
        return new ImageRequestBuilder(image);
    }

    public static ImageRequestBuilder load(FileStore image) {
        return from(image);
    }

    public void into(ImageView view) {
        // Decodes again on each call, with the FileStore's resize settings. Bytes that are no
        // image give a null bitmap, which clears the view.
        view.setImageBitmap(image.toBitmap());
    }
}
