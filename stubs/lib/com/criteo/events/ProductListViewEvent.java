// Stand-in for com.criteo.events.ProductListViewEvent (Criteo events SDK), not served here.
package com.criteo.events;

import com.criteo.events.product.Product;

import java.util.List;

public class ProductListViewEvent extends Event {

    private List<Product> products;

    public void setProductList(List<Product> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "ProductListViewEvent " + products;
    }
}
