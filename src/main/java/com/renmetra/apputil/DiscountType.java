/*
 * Kinds of discount, percentage or flat, each with a display label returned by getLabel.
 */
package com.renmetra.apputil;

public enum DiscountType {
    PERCENTAGE("Percentage"),
    FLAT("Flat");

    String label;

    DiscountType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
