/*
 * Displays notifications in a RecyclerView, one row per item, with the message and, when present,
 * a relative time. Each view holder keeps the data binding for its row, and onBindViewHolder fills
 * it from the notification at that position.
 */
package ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MessageRowBinding;

import com.renmetra.apputil.UiUtils;
import com.renmetra.model.Notification;
import com.mallforafrica.mfa.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
	private Context context;
	private List<Notification> notifications;

	public NotificationAdapter(Context context, List<Notification> notifications) {
		this.notifications = notifications;
		this.context = context;
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
		return new NotificationViewHolder(view);
	}

	@Override
	public void onBindViewHolder(NotificationViewHolder holder, int position) {
		Notification notification = notifications.get(position);
        holder.binding.messageText.setText(notification.getMessage());
		// The time must be a numeric string Long.parseLong accepts; UiUtils.timeAgo turns it into
		// relative text.
		if (!TextUtils.isEmpty(notification.getTime()))
        {
            holder.binding.timeText.setVisibility(View.VISIBLE);
            holder.binding.timeText.setText(UiUtils.timeAgo(Long.parseLong(notification.getTime())));
        }
        else
        {
            // GONE collapses the time line, and visibility is set in both branches so reused rows
            // match their item.
            holder.binding.timeText.setVisibility(View.GONE);
        }
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	class NotificationViewHolder extends RecyclerView.ViewHolder {
		MessageRowBinding binding;

		public NotificationViewHolder(View itemView) {
			super(itemView);
			binding = DataBindingUtil.bind(itemView);
		}
	}
}
