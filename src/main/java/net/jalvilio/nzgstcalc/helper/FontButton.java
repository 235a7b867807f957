/*
 * Applies the typeface from FontCache to a button inflated from XML, keeping the default font if
 * loading throws.
 */
package net.jalvilio.nzgstcalc.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ads.FontCache;

public class FontButton extends AppCompatButton {

    /**
     * This is the only constructor, the two-argument form that layout inflation uses.
     */
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    private void setFont(Context context) {
        try {
            Typeface tf = FontCache.INSTANCE.getTypeface(context);
            setTypeface(tf);
        } catch (Exception e) {
            //will use default font
        }
    }
}
