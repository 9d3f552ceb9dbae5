/*
 * Maps the app's data-binding layouts to their binding classes. A layout resource id goes through
 * LAYOUT_IDS to a small local number, and the switch in getDataBinder picks the binding class for
 * that number. The view's tag must match that layout's "layout/<name>_0" string, or the call
 * throws. getLayoutId runs the reverse path, from tag string to resource id, through
 * LayoutIdLookup. Layouts not listed here yield null or 0, and collectDependencies adds the
 * library's base-adapters mapper so that it is consulted alongside this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CallScreenBindingImpl;
import app.ui.binding.ListScreenBindingImpl;
import app.ui.binding.DrawerButtonBindingImpl;
import app.ui.binding.ImageViewBindingImpl;
import app.ui.binding.MessageRowBindingImpl;
import app.ui.binding.NotificationListBindingImpl;
import app.ui.binding.PaymentScreenBindingImpl;
import app.ui.binding.PriceRowBindingImpl;
import app.ui.binding.ProgressWebBindingImpl;
import app.ui.binding.ShopingMethodBinding;

import com.mallforafrica.mfa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. The > 0
     * checks below rely on that, so none of these may be 0.
     */
    private static final int LAYOUT_ACTIVITYLINKEDINLOGIN = 1;

    private static final int LAYOUT_CATEGORYSCREENTOPBAR = 2;

    private static final int LAYOUT_FRAGMENTCALLCUSTOMERCARE = 3;

    private static final int LAYOUT_FRAGMENTESTIMATEDPRICE = 4;

    private static final int LAYOUT_FRAGMENTMFACHECKOUT = 5;

    private static final int LAYOUT_FRAGMENTNOTIFICATION = 6;

    private static final int LAYOUT_ITEMHOMEMODULE = 7;

    private static final int LAYOUT_LISTITEMESTIMATEDPRICE = 8;

    private static final int LAYOUT_ROWNOTIFICATION = 9;

    private static final int LAYOUT_SHOPINGMETHOD = 10;

    /**
     * Ten entries, one per layout handled here. A new layout needs an entry here, a case in
     * getDataBinder and a tag in LayoutIdLookup, or its lookups fall through to null or 0.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(10);

    static {
        LAYOUT_IDS.put(R.layout.activity_linkedin_login, LAYOUT_ACTIVITYLINKEDINLOGIN);
        LAYOUT_IDS.put(R.layout.category_screen_topbar, LAYOUT_CATEGORYSCREENTOPBAR);
        LAYOUT_IDS.put(R.layout.fragment_call_customer_care, LAYOUT_FRAGMENTCALLCUSTOMERCARE);
        LAYOUT_IDS.put(R.layout.fragment_estimated_price, LAYOUT_FRAGMENTESTIMATEDPRICE);
        LAYOUT_IDS.put(R.layout.fragment_mfa_checkout, LAYOUT_FRAGMENTMFACHECKOUT);
        LAYOUT_IDS.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
        LAYOUT_IDS.put(R.layout.item_home_module, LAYOUT_ITEMHOMEMODULE);
        LAYOUT_IDS.put(R.layout.list_item_estimated_price, LAYOUT_LISTITEMESTIMATEDPRICE);
        LAYOUT_IDS.put(R.layout.row_notification, LAYOUT_ROWNOTIFICATION);
        LAYOUT_IDS.put(R.layout.shoping_method, LAYOUT_SHOPINGMETHOD);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns exactly one dependency, the library's base-adapters mapper.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: layoutId = R.layout.row_notification gives 9. A layout id not in the table
        // gives 0, and the method returns null without reading the view's tag.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout with no tag is a RuntimeException, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag for its layout and throws
            // IllegalArgumentException naming the received tag otherwise. For example, a view
            // tagged "layout/row_notification_0" under LAYOUT_ROWNOTIFICATION yields a
            // MessageRowBindingImpl.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLINKEDINLOGIN: {
                    if ("layout/activity_linkedin_login_0".equals(tag)) {
                        return new ProgressWebBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_linkedin_login is invalid. Received: " + tag);
                }
                case LAYOUT_CATEGORYSCREENTOPBAR: {
                    if ("layout/category_screen_topbar_0".equals(tag)) {
                        return new DrawerButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for category_screen_topbar is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCALLCUSTOMERCARE: {
                    if ("layout/fragment_call_customer_care_0".equals(tag)) {
                        return new CallScreenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_call_customer_care is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTESTIMATEDPRICE: {
                    if ("layout/fragment_estimated_price_0".equals(tag)) {
                        return new ListScreenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_estimated_price is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMFACHECKOUT: {
                    if ("layout/fragment_mfa_checkout_0".equals(tag)) {
                        return new PaymentScreenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mfa_checkout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTNOTIFICATION: {
                    if ("layout/fragment_notification_0".equals(tag)) {
                        return new NotificationListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMHOMEMODULE: {
                    if ("layout/item_home_module_0".equals(tag)) {
                        return new ImageViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_module is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMESTIMATEDPRICE: {
                    if ("layout/list_item_estimated_price_0".equals(tag)) {
                        return new PriceRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_estimated_price is invalid. Received: " + tag);
                }
                case LAYOUT_ROWNOTIFICATION: {
                    if ("layout/row_notification_0".equals(tag)) {
                        return new MessageRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_notification is invalid. Received: " + tag);
                }
                case LAYOUT_SHOPINGMETHOD: {
                    if ("layout/shoping_method_0".equals(tag)) {
                        return new ShopingMethodBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for shoping_method is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts missing from LAYOUT_IDS, since every case either returns or
        // throws.
        return null;
    }

    /**
     * Multi-root variant: it returns null in every case, but for a known layout it still requires
     * the first view to carry a tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array returns before view[0] is read.
        if(view == null || view.length == 0) {
            return null;
        }
        if(LAYOUT_IDS.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse of the tag check in getDataBinder: a null or unknown tag gives 0. Otherwise it gives
     * the resource id whose tag it is, e.g. "layout/shoping_method_0" gives
     * R.layout.shoping_method.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.NAME_TO_ID.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }



    /**
     * Because this is a nested class, its map is built on first use by getLayoutId, not when the
     * outer class loads. Its keys must match the tag strings in getDataBinder exactly.
     */
    private static class LayoutIdLookup {

        static final HashMap<String, Integer> NAME_TO_ID = new HashMap<String, Integer>(10);

        static {NAME_TO_ID.put("layout/activity_linkedin_login_0", R.layout.activity_linkedin_login);
            NAME_TO_ID.put("layout/category_screen_topbar_0", R.layout.category_screen_topbar);
            NAME_TO_ID.put("layout/fragment_call_customer_care_0", R.layout.fragment_call_customer_care);
            NAME_TO_ID.put("layout/fragment_estimated_price_0", R.layout.fragment_estimated_price);
            NAME_TO_ID.put("layout/fragment_mfa_checkout_0", R.layout.fragment_mfa_checkout);
            NAME_TO_ID.put("layout/fragment_notification_0", R.layout.fragment_notification);
            NAME_TO_ID.put("layout/item_home_module_0", R.layout.item_home_module);
            NAME_TO_ID.put("layout/list_item_estimated_price_0", R.layout.list_item_estimated_price);
            NAME_TO_ID.put("layout/row_notification_0", R.layout.row_notification);
            NAME_TO_ID.put("layout/shoping_method_0", R.layout.shoping_method);
        }
    }


}
