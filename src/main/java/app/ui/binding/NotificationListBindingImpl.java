// Binding for layout fragment_notification (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout fragment_notification; finds its views by id in the root.
 */
public class NotificationListBindingImpl extends NotificationListBinding {

    /**
     * Looks up empty_message_text and notification_list once under root. Only the second is cast,
     * to RecyclerView, so only it can throw ClassCastException. Passing 0 means no local
     * observable fields.
     */
    public NotificationListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.empty_message_text),
                root.findViewById(R.id.notification_list));
    }
}
