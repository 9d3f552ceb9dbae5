// Binding for layout item_home_module (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_home_module that HomeModuleAdapter uses.
 */
public abstract class ImageViewBinding extends ViewDataBinding {

    /**
     * Filled from id img_module by the Impl; null if the row layout lacks it.
     */
    public final ImageView imageView;

    /**
     * Only stores the view; localFieldCount reaches ViewDataBinding unchanged, and the Impl passes
     * 0.
     */
    protected ImageViewBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
