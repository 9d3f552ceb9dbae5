// Binding for layout activity_linkedin_login (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout activity_linkedin_login; finds its views by id in the root.
 */
public class ProgressWebBindingImpl extends ProgressWebBinding {

    /**
     * Finds progress_bar and web_view once under root and passes them in the base constructor's
     * order, ProgressBar first; passing 0 means no local observable fields.
     */
    public ProgressWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.web_view));
    }
}
