// Binding for layout item_home_module (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout item_home_module; finds its views by id in the root.
 */
public class ImageViewBindingImpl extends ImageViewBinding {

    /**
     * Looks up img_module once under root and casts it to ImageView on the way into the base
     * constructor, so a view of another class under that id throws ClassCastException.
     */
    public ImageViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.img_module));
    }
}
