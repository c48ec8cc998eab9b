package com.jalnotia.fakecallfromsantavideocallsammy.utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture view of the caller screens, as the served de.hdodenhof CircleImageView draws it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
