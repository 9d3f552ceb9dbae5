// Binding for layout activity_linkedin_login (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_linkedin_login that LinkedInLoginActivity uses.
 */
public abstract class ProgressWebBinding extends ViewDataBinding {

    /**
     * Filled from id progress_bar; null if the layout lacks it.
     */
    public final ProgressBar progressBar;

    /**
     * The WebView from id web_view; the Impl casts it, so a different class under that id throws
     * ClassCastException.
     */
    public final WebView webView;

    /**
     * Stores both views in the Impl's argument order; localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ProgressWebBinding(Object bindingComponent, View root, int localFieldCount,
            ProgressBar progressBar,
            WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
