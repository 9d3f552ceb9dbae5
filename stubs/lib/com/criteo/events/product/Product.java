// Stand-in for com.criteo.events.product.Product (Criteo events SDK), not served here.
package com.criteo.events.product;

public class Product {

    private final String productId;
    private final double price;

    public Product(String productId, double price) {
        this.productId = productId;
        this.price = price;
    }

    @Override
    public String toString() {
        return productId + "@" + price;
    }
}
