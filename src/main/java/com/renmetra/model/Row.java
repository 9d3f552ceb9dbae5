/*
 * Abstract base type with only an empty constructor and no members.
 */
package com.renmetra.model;

public abstract class Row {
    public Row() {
    }


}
