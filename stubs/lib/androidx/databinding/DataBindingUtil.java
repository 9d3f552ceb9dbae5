// Stand-in for the Android data-binding runtime (androidx.databinding:databinding-runtime), which is not served:
// only the calls the app makes.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates or takes a layout's root view and builds its binding through the app's mapper
 * (app.databinding.DataBinderMapperImpl) and the mappers it depends on.
 */
public class DataBindingUtil {

    private static final List<DataBinderMapper> MAPPERS = new ArrayList<DataBinderMapper>();

    static {
        DataBinderMapper appMapper = new app.databinding.DataBinderMapperImpl();
        MAPPERS.add(appMapper);
        MAPPERS.addAll(appMapper.collectDependencies());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return map(root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return map(content.getChildAt(0), layoutId);
    }

    /**
     * The layout is looked up from the root's tag "layout/<name>_0".
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        // Unlike the library, which first returns a binding already attached to the view, this
        // stub always builds a new binding from the tag.
        String tag = (String) root.getTag();
        int layoutId = 0;
        for (DataBinderMapper mapper : MAPPERS) {
            if (layoutId == 0) {
                layoutId = mapper.getLayoutId(tag);
            }
        }
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return map(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T map(View root, int layoutId) {
        for (DataBinderMapper mapper : MAPPERS) {
            // A null component is always passed here, where the library passes its default
            // component.
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
