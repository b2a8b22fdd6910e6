/*
 * Stand-in for android-gif-drawable's GifImageView: that library decodes with native code built for
 * Android devices only, which can't load here. A plain ImageView that layouts inflate.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
