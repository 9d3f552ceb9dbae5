// Binding for layout row_notification (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout row_notification that NotificationAdapter uses.
 */
public abstract class MessageRowBinding extends ViewDataBinding {

    /**
     * Filled from id message_text; null if the row lacks it.
     */
    public final TextView messageText;

    /**
     * Filled from id time_text; null if the row lacks it.
     */
    public final TextView timeText;

    /**
     * Only stores both views, in the order the Impl passes them; localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected MessageRowBinding(Object bindingComponent, View root, int localFieldCount,
            TextView messageText,
            TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.timeText = timeText;
    }
}
