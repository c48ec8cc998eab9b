/*
 * Stand-in for the smiley rating view (not served here): a row of five tappable smileys, each a
 * child view showing its word. A tap selects that smiley and tells the listeners.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out five equal-width text views, one per word in WORDS. A tap marks only that child as
 * selected, then calls the smiley listener with the index (0 to 4) and the rating listener with
 * the index plus one (1 to 5). Both calls pass true when the same smiley is tapped again.
 */
public class SmileRating extends LinearLayout {

    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final String[] WORDS = {"Terrible", "Bad", "Okay", "Good", "Great"};

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private int selectedSmiley = NONE;
    private OnSmileySelectionListener smileySelectionListener;
    private OnRatingSelectedListener ratingSelectedListener;

    public SmileRating(Context context) {
        super(context);
        addSmileys(context);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSmileys(context);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingSelectedListener = listener;
    }

    private void addSmileys(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < WORDS.length; i++) {
            final int smiley = i;
            TextView view = new TextView(context);
            view.setText(WORDS[i]);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void select(int smiley) {
        boolean reselected = smiley == selectedSmiley;
        selectedSmiley = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == smiley);
        }
        if (smileySelectionListener != null) {
            smileySelectionListener.onSmileySelected(smiley, reselected);
        }
        if (ratingSelectedListener != null) {
            ratingSelectedListener.onRatingSelected(smiley + 1, reselected);
        }
    }
}
