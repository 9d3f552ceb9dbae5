// Stand-in for com.criteo.events.TransactionConfirmationEvent (Criteo events SDK), not served here.
package com.criteo.events;

import com.criteo.events.product.BasketProduct;

import java.util.List;

public class TransactionConfirmationEvent extends Event {

    private final String transactionId;
    private final List<BasketProduct> basketProducts;

    public TransactionConfirmationEvent(String transactionId, List<BasketProduct> basketProducts) {
        this.transactionId = transactionId;
        this.basketProducts = basketProducts;
    }

    @Override
    public String toString() {
        return "TransactionConfirmationEvent " + transactionId + " " + basketProducts;
    }
}
