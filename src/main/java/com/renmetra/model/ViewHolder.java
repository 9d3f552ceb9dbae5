/*
 * Caches child-view lookups in a SparseArray kept as the parent view's tag, so that repeated calls
 * for the same id skip findViewById.
 */
package com.renmetra.model;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T get(View view, int id) {


        // The tag must be unset or this array. Any other tag object makes the cast throw.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<View>();
            view.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        // A null lookup result is stored but is looked up again on every later call, because get
        // returns null for it.
        if (childView == null) {
            childView = view.findViewById(id);
            viewSparseArray.put(id, childView);
        }
        // The cast is unchecked, so the caller's chosen type must match the actual view or use of
        // the result will throw.
        return (T) childView;

    }
}
