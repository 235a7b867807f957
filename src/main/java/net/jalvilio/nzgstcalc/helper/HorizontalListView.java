package net.jalvilio.nzgstcalc.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// Gallery already scrolls sideways and reports item clicks, which is all the converter needs.
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
