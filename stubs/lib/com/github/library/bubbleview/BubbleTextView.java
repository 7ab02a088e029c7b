// Stand-in for the chat bubble view library, which can't be had here: a TextView that gets a
// rounded background drawn in code when the layout gives it none.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xFFE8E8E8);
            bubble.setCornerRadius(12 * getResources().getDisplayMetrics().density);
            setBackground(bubble);
        }
    }
}
