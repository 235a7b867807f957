package app.ads;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {

    public static final FontCache INSTANCE = new FontCache();

    public Typeface typeface = null;

    /**
     * Loaded from assets on the first call only; later calls return the cached Typeface and ignore
     * the context.
     */
    public Typeface getTypeface(Context context) {
        if (this.typeface == null) {
            this.typeface = Typeface.createFromAsset(context.getResources()
                    .getAssets(), "fonts/roboto_light.ttf");
        }
        return this.typeface;
    }
}
