// Binding for layout fragment_notification (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout fragment_notification that NotificationFragment uses.
 */
public abstract class NotificationListBinding extends ViewDataBinding {

    /**
     * Typed as plain View, so any view class under empty_message_text fits; null if the id is
     * missing.
     */
    public final View emptyMessageText;

    /**
     * Filled from id notification_list and cast to RecyclerView by the Impl.
     */
    public final RecyclerView notificationList;

    /**
     * Stores both views in the Impl's argument order; localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected NotificationListBinding(Object bindingComponent, View root, int localFieldCount,
            View emptyMessageText,
            RecyclerView notificationList) {
        super(bindingComponent, root, localFieldCount);
        this.emptyMessageText = emptyMessageText;
        this.notificationList = notificationList;
    }
}
