// Binding for layout fragment_call_customer_care (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.skyfishjy.library.RippleBackground;

/**
 * Views of layout fragment_call_customer_care that CallCenterFragment uses.
 */
public abstract class CallScreenBinding extends ViewDataBinding {

    /**
     * Filled from id btn_audio_output by CallScreenBindingImpl. Every view field here is null when
     * the root lacks its id, because findViewById returns null rather than throwing.
     */
    public final CompoundButton audioOutputToggle;

    public final View callButton;

    public final TextView callDetailsText;

    public final View callInitLayout;

    public final View callStaredLayout;

    public final View disconnectButton;

    public final CompoundButton muteToggle;

    /**
     * Typed as the ripple library's RippleBackground. The Impl's lookup of ripple_background is
     * cast to that class, so any other view class under that id throws ClassCastException.
     */
    public final RippleBackground rippleBackground;

    /**
     * Stores the views in parameter order, and the Impl passes them in that same order, so adding
     * a view means changing both lists together. localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected CallScreenBinding(Object bindingComponent, View root, int localFieldCount,
            CompoundButton audioOutputToggle,
            View callButton,
            TextView callDetailsText,
            View callInitLayout,
            View callStaredLayout,
            View disconnectButton,
            CompoundButton muteToggle,
            RippleBackground rippleBackground) {
        super(bindingComponent, root, localFieldCount);
        this.audioOutputToggle = audioOutputToggle;
        this.callButton = callButton;
        this.callDetailsText = callDetailsText;
        this.callInitLayout = callInitLayout;
        this.callStaredLayout = callStaredLayout;
        this.disconnectButton = disconnectButton;
        this.muteToggle = muteToggle;
        this.rippleBackground = rippleBackground;
    }
}
