/*
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder can't load here. It decodes
 * the asset with Android's own decoder, showing the first frame, and rejects a file that is not a
 * GIF with an IOException, as the library does.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets, assetName));
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        InputStream stream = assets.open(assetName);
        try {
            byte[] signature = new byte[4];
            if (stream.read(signature) != 4 || !new String(signature, "US-ASCII").equals("GIF8")) {
                throw new IOException("Not a GIF: " + assetName);
            }
        } finally {
            stream.close();
        }
        stream = assets.open(assetName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("Undecodable GIF: " + assetName);
            }
            return bitmap;
        } finally {
            stream.close();
        }
    }
}
