// Stand-in for the tooltip library the app calls under its shrunk names d.a.a.a.g_2 (the tooltip,
// android-simple-tooltip's SimpleTooltip) and g_2.j (its Builder); that library is not served.
// Member names are the ones the callers use (CartAdapter, CartMessage, OrderSummaryFragment):
//   g_2: c() show, b() is showing, a() dismiss, a(int) find a view in the content.
//   j:   a(View) anchor, a(int) background colour, a(String)/c(int) text, a(int,int) content
//        layout and its text view id, b(int) gravity (android.view.Gravity TOP/BOTTOM/CENTER),
//        a(float) gap to the anchor in px, a(boolean) animated (no animation here),
//        b(boolean) dismiss on a touch inside, c(boolean) dismiss on a touch outside, a() build.
// Shows a PopupWindow holding the content view, placed by the anchor.
package d.a.a.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class g_2 {

    private final j builder;
    private final PopupWindow popup;
    private final View content;

    private g_2(j builder) {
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
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setFocusable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            });
        }
    }

    /** Show, placed by the anchor as the gravity says. */
    public void c() {
        View anchor = builder.anchor;
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y;
        int margin = (int) builder.margin;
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
    public boolean b() {
        return popup.isShowing();
    }

    /** Dismiss. */
    public void a() {
        popup.dismiss();
    }

    /** A view of the content, by id. */
    public View a(int id) {
        return content.findViewById(id);
    }

    /** The builder. */
    public static class j {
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

        public j(Context context) {
            this.context = context;
        }

        public j a(View anchorView) {
            anchor = anchorView;
            return this;
        }

        public j a(int backgroundColor) {
            color = backgroundColor;
            hasColor = true;
            return this;
        }

        public j a(String text) {
            this.text = text;
            return this;
        }

        public j c(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public j a(int layoutRes, int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public j b(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public j a(float margin) {
            this.margin = margin;
            return this;
        }

        public j a(boolean animated) {
            return this;
        }

        public j b(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public j c(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public g_2 a() {
            return new g_2(this);
        }
    }
}
