/*
 * Holds one cart product line read from XML by the Simple XML library, plus two client-side
 * fields, position and selected, that the XML never sets. With strict = false, elements this class
 * does not declare are ignored on reading. Getters turn the integer flags and the hide_shoe_box
 * text into booleans, and a few setters let the name, quantity, price and note be changed after
 * parsing.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "productinfolist")
@Root(strict = false)

public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Most string fields start as "", so an element missing from the XML leaves an empty string
     * rather than null. packagingMessageTooltip, productImage and hideShoeBox have no initializer
     * and stay null when absent.
     */
    @Element(name = "cartid", required = false)
    private String cartId = "";

    @Element(name = "productname", required = false)
    private String productName = "";

    @Element(name = "productqty", required = false)
    private String productQty = "";

    @Element(name = "productprice", required = false)
    private String productPrice = "";

    @Element(name = "productnote", required = false)
    private String productNote = "";

    @Element(name = "productpricewithoutsign", required = false)
    private String productPriceWithoutSign = "";

    @Element(name = "siteuniquecode", required = false)
    private String siteUniqueCode = "";

    @Element(name = "packagingMessage", required = false)
    private String packagingMessage = "";

    @Element(name = "packagingMessageTooltip", required = false)
    private String packagingMessageTooltip;

    /**
     * Integer flag read as 1 for true. isSupportPackaging treats any other value, including the
     * default 0 when the element is absent, as false; overWeight works the same way.
     */
    @Element(name = "isSupportPackaging", required = false)
    private int supportPackaging;

    @Element(name = "productimg", required = false)
    private String productImage;

    @Element(name = "isOverWeight", required = false)
    private int overWeight;

    /**
     * Text flag: isHideShoeBox is true only for "Yes" in any letter case.
     */
    @Element(name = "hide_shoe_box", required = false)
    private String hideShoeBox;

    /**
     * Not annotated, so it is never read from XML. It stays -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * Also not read from XML; it changes only through setSelected.
     */
    private boolean selected = false;

    public String getCartId() {
        return cartId;
    }

    public void setProductNote(String productNote) {
        this.productNote = productNote;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNote() {
        return productNote;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPriceWithoutSign() {
        return productPriceWithoutSign;
    }

    public String getProductQty() {
        return productQty;
    }

    public int getPosition() {
        return position;
    }

    public String getSiteUniqueCode() {
        return siteUniqueCode;
    }

    /**
     * TextUtils.isEmpty covers both null and "", and both give false.
     */
    public boolean isHideShoeBox() {
        return !TextUtils.isEmpty(hideShoeBox) && hideShoeBox.equalsIgnoreCase("Yes");
    }

    public boolean isOverWeight() {
        return overWeight == 1;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSupportPackaging() {
        return supportPackaging == 1;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPackagingMessage() {
        return packagingMessage;
    }

    public String getPackagingMessageTooltip() {
        return packagingMessageTooltip;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
