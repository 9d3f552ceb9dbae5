/*
 * Shows home page modules in a RecyclerView, choosing cell size and image by how many modules
 * there are. A single module shows its banner image at the inflated size; with two or more, each
 * cell is half of the screen width less a divider and shows the module's logo. Image taps reach
 * the OnModuleClickListener with the module at the tapped position.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renmetra.webservice.response.model.HomeModule;
import com.mallforafrica.mfa.R;

import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter<HomeModuleAdapter.HomeModuleViewHolder> {
    private List<HomeModule> modules;
    private Context context;
    private int itemWidth;
    private OnModuleClickListener listener;

    public HomeModuleAdapter(Context context, List<HomeModule> modules, OnModuleClickListener listener) {
        this.context = context;
        this.modules = modules;
        this.listener = listener;
        // Computed once: screen width in pixels minus the divider width resource.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels) -
                (context.getResources().getDimensionPixelSize(R.dimen.divider_width));
    }

    @Override
    public HomeModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The width choice uses the item count at creation time, and a holder keeps it when it is
        // reused.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_module, parent, false);
        // With more than one module, each image takes half of the available width
        if (getItemCount() > 1) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_module);
            // For example a 1080 px screen with a 20 px divider gives itemWidth 1060 and cells 530
            // px wide, as tall as the parent.
            int cellWidth = itemWidth / 2;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return new HomeModuleViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(HomeModuleViewHolder holder, int position) {
        HomeModule moduleItem = modules.get(position);
        RequestOptions options = null;
        // Banner image with img_noimage for a single module, logo with img_no_image_screen3
        // otherwise, matching the sizing chosen in onCreateViewHolder.
        if (getItemCount() == 1) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).
                    placeholder(R.drawable.img_noimage).error(R.drawable.img_noimage);
            RequestManager manager = Glide.with(context);
            manager.applyDefaultRequestOptions(options);
            manager.load(moduleItem.getBannerImage()).into(holder.binding.imageView);
        } else {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).
                    placeholder(R.drawable.img_no_image_screen3).error(R.drawable.img_no_image_screen3);
            RequestManager manager = Glide.with(context);
            manager.applyDefaultRequestOptions(options);
            manager.load(moduleItem.getLogoImage()).into(holder.binding.imageView);
        }

    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    /**
     * Binds its row through data binding and listens for taps on the bound image.
     */
    class HomeModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageViewBinding binding;

        public HomeModuleViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only taps from the module image are forwarded, and only when a listener was
            // supplied and the row still has an adapter position.
            if (v.getId() == R.id.img_module && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The module is read at the current adapter position, not the one at bind time.
                listener.onModuleClick(modules.get(getAdapterPosition()));
            }
        }
    }
}
