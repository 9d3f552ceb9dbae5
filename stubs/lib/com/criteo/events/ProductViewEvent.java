// Stand-in for com.criteo.events.ProductViewEvent (Criteo events SDK), not served here.
package com.criteo.events;

public class ProductViewEvent extends Event {

    private final String productId;
    private final double price;

    public ProductViewEvent(String productId, double price) {
        this.productId = productId;
        this.price = price;
    }

    @Override
    public String toString() {
        return "ProductViewEvent " + productId + " " + price;
    }
}
