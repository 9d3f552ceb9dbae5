// Binding for layout fragment_call_customer_care (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout fragment_call_customer_care; finds its views by id in the root.
 */
public class CallScreenBindingImpl extends CallScreenBinding {

    /**
     * Looks each view up once in root by id and hands them over in CallScreenBinding's parameter
     * order. Each result is cast to its parameter's type, so a view of another class under a typed
     * id throws ClassCastException here. Passing 0 leaves ViewDataBinding with no local observable
     * fields to track.
     */
    public CallScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btn_audio_output),
                root.findViewById(R.id.btn_call),
                root.findViewById(R.id.call_details_text),
                root.findViewById(R.id.call_init_layout),
                root.findViewById(R.id.call_stared_layout),
                root.findViewById(R.id.btn_disconnect),
                root.findViewById(R.id.btn_mute),
                root.findViewById(R.id.ripple_background));
    }
}
