/*
 * Collects tooltip settings in public builder fields, and build() wraps them in a Tooltip whose
 * constructor makes the popup at once. Text, colours and touch behaviour therefore come from the
 * fields as they stand at build time. show() reads anchorView and gravity from the builder when it
 * is called, so those two fields may still change after build().
 */
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small tooltip: a popup with the text, shown above (gravity TOP) or below its anchor view.
 * Touching outside closes it when transparentTouchEnabled is set.
 */
public final class TooltipBuilder {

    public final Context context;
    public View anchorView;
    public CharSequence text;
    /**
     * Any gravity other than TOP places the popup below the anchor.
     */
    public int gravity = Gravity.BOTTOM;
    public boolean transparentTouchEnabled;
    public boolean circularRippleEffectEnabled;

    public TooltipBuilder(Context context) {
        this.context = context;
    }

    public Tooltip build() {
        return new Tooltip(this);
    }

    /** The built tooltip. */
    public static final class Tooltip {
        public final TooltipBuilder builder;
        public final PopupWindow window;

        public Tooltip(TooltipBuilder builder) {
            this.builder = builder;
            TextView textView = new TextView(builder.context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(24, 16, 24, 16);
            textView.setBackgroundColor(Color.parseColor("#100963"));
            // The third argument makes the window focusable only when transparentTouchEnabled is
            // set.
            window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, builder.transparentTouchEnabled);
            window.setOutsideTouchable(builder.transparentTouchEnabled);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public void show() {
            View anchor = builder.anchorView;
            if (builder.gravity == Gravity.TOP) {
                // The content is measured first because the popup has not been laid out yet, so
                // its height would otherwise be unknown.
                window.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Shifting up by the anchor's height plus the popup's height puts the popup's
                // bottom at the anchor's top: a 48 px anchor and a 60 px popup give an offset of
                // -108.
                window.showAsDropDown(anchor, 0, -(anchor.getHeight() + window.getContentView().getMeasuredHeight()));
            } else {
                window.showAsDropDown(anchor);
            }
        }
    }
}
