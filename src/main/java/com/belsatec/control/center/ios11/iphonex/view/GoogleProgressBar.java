/*
 * Progress bar whose indeterminate spinner is built from the colors in the def_colors array
 * resource. The shorter constructors chain to the three-argument one with the platform progress
 * bar style.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.belsatec.control.center.ios11.iphonex.R;

public class GoogleProgressBar extends ProgressBar
{
    public GoogleProgressBar(Context context)
    {
        this(context, null);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // This is skipped in the layout editor preview, where the default indeterminate drawable
        // stays.
        if (!isInEditMode()) 
        {
            setIndeterminateDrawable(new ProgressDrawableBuilder(context).setColors(getResources().getIntArray(R.array.def_colors)).build());
        }
    }
}
