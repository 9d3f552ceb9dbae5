// Binding for layout fragment_mfa_checkout (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout fragment_mfa_checkout that CheckoutFragment uses.
 */
public abstract class PaymentScreenBinding extends ViewDataBinding {

    /**
     * Filled from id btn_applyPromoCode as an ImageView. Like every field here, it is null when
     * root lacks the id and is never reassigned after construction.
     */
    public final ImageView applyPromoButton;

    /**
     * Plain View fields such as this one need no cast, so any view class under their ids fits. The
     * TextView, EditText, ImageView and CompoundButton fields need that class or a subclass.
     */
    public final View couponLayout;

    public final TextView donationAmountButton;

    public final TextView donationAmountText;

    /**
     * Filled from id cb_donation; CompoundButton covers CheckBox, Switch and ToggleButton, so any
     * of them fits that id.
     */
    public final CompoundButton donationCheckbox;

    /**
     * Filled from id donation_container, a separate id from donation_layout below; both are plain
     * Views.
     */
    public final View donationContainer;

    public final View donationLayout;

    public final TextView donationUrlText;

    public final View finalAmountLayout;

    public final TextView finalAmountText;

    public final TextView insuranceChargeText;

    /**
     * Filled from id cb_insurance; typed CompoundButton like donationCheckbox, so the same classes
     * fit.
     */
    public final CompoundButton insuranceCheckbox;

    public final TextView insuranceLabel;

    public final View insuranceLayout;

    public final TextView orderTotalText;

    public final TextView otherPaymentText;

    public final TextView partialPaymentButton;

    public final View partialPriceLayout;

    public final TextView paymentModeButton;

    public final View placeOrderButton;

    /**
     * The only EditText here, filled from id promo_code_edit; a plain TextView under that id would
     * throw ClassCastException in the Impl.
     */
    public final EditText promoCodeEdit;

    public final TextView promoDiscountAmountText;

    /**
     * Filled from id promo_discount_layout as a plain View, apart from the amount and percent
     * TextViews, which have their own ids.
     */
    public final View promoDiscountLayout;

    public final TextView promoDiscountPercentText;

    public final TextView promoMessageText;

    public final TextView transactionChargeText;

    public final View transactionLayout;

    public final TextView webcardAmountText;

    public final TextView yourBalanceText;

    /**
     * Takes 29 views in alphabetical field order, which the Impl matches argument by argument.
     * Many share a type, so swapping two of the same type compiles but binds the wrong views; edit
     * both lists together. localFieldCount goes to ViewDataBinding unchanged.
     */
    protected PaymentScreenBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView applyPromoButton,
            View couponLayout,
            TextView donationAmountButton,
            TextView donationAmountText,
            CompoundButton donationCheckbox,
            View donationContainer,
            View donationLayout,
            TextView donationUrlText,
            View finalAmountLayout,
            TextView finalAmountText,
            TextView insuranceChargeText,
            CompoundButton insuranceCheckbox,
            TextView insuranceLabel,
            View insuranceLayout,
            TextView orderTotalText,
            TextView otherPaymentText,
            TextView partialPaymentButton,
            View partialPriceLayout,
            TextView paymentModeButton,
            View placeOrderButton,
            EditText promoCodeEdit,
            TextView promoDiscountAmountText,
            View promoDiscountLayout,
            TextView promoDiscountPercentText,
            TextView promoMessageText,
            TextView transactionChargeText,
            View transactionLayout,
            TextView webcardAmountText,
            TextView yourBalanceText) {
        // Passes bindingComponent and root to ViewDataBinding before any field is set, as Java
        // requires of a super call.
        super(bindingComponent, root, localFieldCount);
        this.applyPromoButton = applyPromoButton;
        this.couponLayout = couponLayout;
        this.donationAmountButton = donationAmountButton;
        this.donationAmountText = donationAmountText;
        this.donationCheckbox = donationCheckbox;
        this.donationContainer = donationContainer;
        this.donationLayout = donationLayout;
        this.donationUrlText = donationUrlText;
        this.finalAmountLayout = finalAmountLayout;
        this.finalAmountText = finalAmountText;
        this.insuranceChargeText = insuranceChargeText;
        this.insuranceCheckbox = insuranceCheckbox;
        this.insuranceLabel = insuranceLabel;
        this.insuranceLayout = insuranceLayout;
        this.orderTotalText = orderTotalText;
        this.otherPaymentText = otherPaymentText;
        this.partialPaymentButton = partialPaymentButton;
        this.partialPriceLayout = partialPriceLayout;
        this.paymentModeButton = paymentModeButton;
        this.placeOrderButton = placeOrderButton;
        this.promoCodeEdit = promoCodeEdit;
        this.promoDiscountAmountText = promoDiscountAmountText;
        this.promoDiscountLayout = promoDiscountLayout;
        this.promoDiscountPercentText = promoDiscountPercentText;
        this.promoMessageText = promoMessageText;
        this.transactionChargeText = transactionChargeText;
        this.transactionLayout = transactionLayout;
        this.webcardAmountText = webcardAmountText;
        this.yourBalanceText = yourBalanceText;
    }
}
