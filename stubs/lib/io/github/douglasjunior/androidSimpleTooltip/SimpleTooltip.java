// Stand-in for the tooltip library android-simple-tooltip (SimpleTooltip and its Builder), which is not served:
// only the members the callers use (CartAdapter, CartMessage, OrderSummaryFragment). Builder.gravity takes
// android.view.Gravity TOP/BOTTOM/CENTER, margin is the gap to the anchor in px, animated is a no-op here.
// Shows a PopupWindow holding the content view, placed by the anchor.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final Builder builder;
    private final PopupWindow popup;
    private final View content;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        TextView textView = (TextView) content.findViewById(builder.textViewId);
        if (textView != null) {
            if (builder.text != null) {
                textView.setText(builder.text);
            } else if (builder.textRes != 0) {
                textView.setText(builder.textRes);
            }
        }
        if (builder.hasColor) {
            content.setBackgroundColor(builder.color);
        }
        // Only the content is shown, with no arrow; the library draws an arrow toward the anchor
        // by default.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setFocusable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Show, placed by the anchor as the gravity says. */
    public void show() {
        View anchor = builder.anchor;
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y;
        int margin = (int) builder.margin;
        // Only TOP and CENTER are handled; START, END and any other gravity place it below the
        // anchor, while the library can also put it left or right of the anchor.
        switch (builder.gravity) {
            case Gravity.TOP:
                y = location[1] - height - margin;
                break;
            case Gravity.CENTER:
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            default:
                y = location[1] + anchor.getHeight() + margin;
                break;
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    /** Whether it is showing. */
    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Dismiss. */
    public void dismiss() {
        popup.dismiss();
    }

    /** A view of the content, by id. */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    /** The builder. */
    public static class Builder {
        private final Context context;
        private View anchor;
        private int color;
        private boolean hasColor;
        private CharSequence text;
        private int textRes;
        private int layoutRes;
        private int textViewId;
        private int gravity = Gravity.BOTTOM;
        private float margin;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            anchor = anchorView;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            color = backgroundColor;
            hasColor = true;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder contentView(int layoutRes, int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /**
         * There is no check here; the library's build throws when the context or anchor view is
         * missing, while this fails only when show reads the anchor.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
