package app.lib.image.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image held as encoded bytes, decoded into a Bitmap on demand (optionally resized).
 */
public class FileStore {
    private final byte[] data;
    /**
     * Zero for both means no resize.
     */
    private int width, height;

    private FileStore(byte[] data) {
        this.data = data;
    }

    public static FileStore fromBytes(byte[] data) {
        return new FileStore(data);
    }

    public static FileStore from(byte[] data) {
        return fromBytes(data);
    }

    /** A 0 dimension follows the other one, keeping the aspect ratio; both 0 keeps the size. */
    public FileStore resize(int width, int height) {
        // Only stores the target and returns this for chaining; nothing is decoded until toBitmap.
        this.width = width;
        this.height = height;
        return this;
    }

    /** Null when the bytes are no image. */
    public Bitmap toBitmap() {
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (b == null || (width == 0 && height == 0)) return b;
        // A 400x200 image with width 100 and height 0 gets height 200 * 100 / 400 = 50.
        int w = width != 0 ? width : b.getWidth() * height / b.getHeight();
        int h = height != 0 ? height : b.getHeight() * width / b.getWidth();
        // Integer division can give 0 for thin images; sizes are raised to 1, which
        // createScaledBitmap requires.
        return Bitmap.createScaledBitmap(b, Math.max(w, 1), Math.max(h, 1), true);
    }

    /** Decodes the image; throws NullPointerException when there are no bytes or they are no image. */
    public Bitmap commit() {
        Bitmap b = toBitmap();
        if (b == null) throw new NullPointerException("not an image");
        return b;
    }
}
