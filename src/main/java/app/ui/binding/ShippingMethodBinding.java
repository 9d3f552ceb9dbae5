// Binding for layout shoping_method (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout shoping_method that ShippingMethodFragment uses.
 */
public abstract class ShippingMethodBinding extends ViewDataBinding {

    /**
     * Filled from id btn_review_purchase as a plain View; like every field here, null when root
     * lacks its id.
     */
    public final View btnReviewPurchase;

    /**
     * Filled from id btn_selectShippingAddress. This field and the next two are TextViews, so
     * their ids must hold TextViews or subclasses such as Button.
     */
    public final TextView btnSelectShippingAddress;

    public final TextView btnSelectShippingMethod;

    public final TextView btnSelectState;

    /**
     * Filled from id chk_express as a CompoundButton, so a CheckBox or Switch fits.
     */
    public final CompoundButton chkExpress;

    /**
     * The only ViewGroup field, from id instruction_container; a view under that id that is not a
     * group throws ClassCastException in the subclass.
     */
    public final ViewGroup instructionContainer;

    public final View layoutExpress;

    public final View layoutInstruction;

    /**
     * Filled from id state_label as a plain View.
     */
    public final View stateLabel;

    public final TextView txtDeliveryNote;

    public final TextView txtExpressHeader;

    public final TextView txtExpressMessage;

    public final TextView txtExpressTitle;

    public final TextView txtInstructionLabel;

    /**
     * Takes fourteen views in field order, which ShopingMethodBinding matches argument by
     * argument. Several share a type, so a swap there still compiles. localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ShippingMethodBinding(Object bindingComponent, View root, int localFieldCount,
            View btnReviewPurchase,
            TextView btnSelectShippingAddress,
            TextView btnSelectShippingMethod,
            TextView btnSelectState,
            CompoundButton chkExpress,
            ViewGroup instructionContainer,
            View layoutExpress,
            View layoutInstruction,
            View stateLabel,
            TextView txtDeliveryNote,
            TextView txtExpressHeader,
            TextView txtExpressMessage,
            TextView txtExpressTitle,
            TextView txtInstructionLabel) {
        super(bindingComponent, root, localFieldCount);
        this.btnReviewPurchase = btnReviewPurchase;
        this.btnSelectShippingAddress = btnSelectShippingAddress;
        this.btnSelectShippingMethod = btnSelectShippingMethod;
        this.btnSelectState = btnSelectState;
        this.chkExpress = chkExpress;
        this.instructionContainer = instructionContainer;
        this.layoutExpress = layoutExpress;
        this.layoutInstruction = layoutInstruction;
        this.stateLabel = stateLabel;
        this.txtDeliveryNote = txtDeliveryNote;
        this.txtExpressHeader = txtExpressHeader;
        this.txtExpressMessage = txtExpressMessage;
        this.txtExpressTitle = txtExpressTitle;
        this.txtInstructionLabel = txtInstructionLabel;
    }
}
