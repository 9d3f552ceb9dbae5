// Stand-in for the Android data-binding runtime (androidx.databinding:databinding-runtime), which is not served:
// only the members app.databinding.DataBinderMapperImpl overrides.
package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Maps a layout (by resource id, or by its root tag "layout/<name>_0") to its binding class.
 */
public abstract class DataBinderMapper {

    /**
     * Abstract here, whereas in the library this method has a default body that returns an empty
     * list.
     */
    public abstract List<DataBinderMapper> collectDependencies();

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);
}
