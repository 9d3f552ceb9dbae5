// Stand-in for com.criteo.events.product.BasketProduct (Criteo events SDK), not served here.
package com.criteo.events.product;

public class BasketProduct {

    private final Product product;
    private final int quantity;

    public BasketProduct(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return product + "x" + quantity;
    }
}
