// Binding for layout row_notification (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout row_notification; finds its views by id in the root.
 */
public class MessageRowBindingImpl extends MessageRowBinding {

    /**
     * Looks up message_text and time_text once under root, casting each to TextView, so a
     * different view class under either id throws ClassCastException; passing 0 means no local
     * observable fields.
     */
    public MessageRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.message_text),
                root.findViewById(R.id.time_text));
    }
}
