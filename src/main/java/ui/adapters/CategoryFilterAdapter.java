/*
 * Binds category rows from a database cursor to grid cells that show a category image and name.
 * The cursor adapter calls newView to inflate a cell and bindView to fill it, turning each row
 * into a Category through CategoryTable.fromCursor.
 */
package ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renmetra.database.CategoryTable;
import com.renmetra.webservice.response.model.Category;
import com.mallforafrica.mfa.R;

public class CategoryFilterAdapter extends CursorAdapter {
    private RequestOptions requestOptions;

    public CategoryFilterAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        // The same no-image drawable covers both loading and failure.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).
                placeholder(R.drawable.ic_no_img).error(R.drawable.ic_no_img);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView imgView = (ImageView) view.findViewById(R.id.category_img);
        TextView textView = (TextView) view.findViewById(R.id.category_name);
        Category category = CategoryTable.fromCursor(cursor);
        // Clearing first keeps a reused cell from showing the previous category's picture until
        // the new load lands.
        imgView.setImageDrawable(null);
        RequestManager manager = Glide.with(context);
        manager.applyDefaultRequestOptions(requestOptions);
        manager.load(Uri.parse(category.getcImage())).into(imgView);
        textView.setText(category.getcName());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with the parent for layout params but not attached, since the grid adds the
        // view itself.
        return layoutInflater.inflate(R.layout.row_gridview_category_filter, parent, false);
    }
}
