// Stand-in for com.criteo.events.BasketViewEvent (Criteo events SDK), not served here.
package com.criteo.events;

import com.criteo.events.product.BasketProduct;

import java.util.List;

public class BasketViewEvent extends Event {

    private List<BasketProduct> basketProducts;

    public void setBasketProductList(List<BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
    }

    @Override
    public String toString() {
        return "BasketViewEvent " + basketProducts;
    }
}
