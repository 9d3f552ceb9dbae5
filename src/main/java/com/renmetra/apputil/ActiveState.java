/*
 * Two activity states, each carrying a display label returned by getLabel.
 */
package com.renmetra.apputil;

public enum ActiveState {
    ACTIVE("Active"),
    INACTIVE("Inactive");

    String label;

    ActiveState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
