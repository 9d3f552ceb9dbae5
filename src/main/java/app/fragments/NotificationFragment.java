/*
 * Shows the stored notifications in a vertical RecyclerView. onViewCreated registers the fragment
 * as the activity's back handler, then either reuses an adapter kept from an earlier view or
 * starts LoadNotificationsTask, which reads NotificationTable on a pool thread behind a
 * non-cancelable progress dialog and then shows either the list or an empty message. Back
 * navigation pops the fragment stack to the entry named by the target class, or to
 * CategoryFilterFragment when none was set.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmetra.database.NotificationTable;
import com.renmetra.model.Notification;
import com.mallforafrica.mfa.R;

import ui.adapters.NotificationAdapter;
import app.ui.binding.NotificationListBinding;

import java.util.List;

public class NotificationFragment extends BaseFragment {

    private NotificationListBinding binding;
    private NotificationAdapter adapter;
    private ProgressDialog progressDialog;
    private Class<?> targetClass;

    /**
     * Does nothing once the activity reference is gone; otherwise dismisses the dialog only if it
     * is showing.
     */
    protected void hideProgress() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps one dialog per fragment, created lazily with the activity from activityRef; hiding
     * first means a repeated call never stacks a second visible dialog.
     */
    protected void showProgress() {
        hideProgress();
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage(getString(R.string.msg_pls_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Return to the screen that opened the notifications, or the category list by default
       String classNameToShow = getTargetClass() != null ? getTargetClass().getName() : CategoryFilterFragment.class.getName();
        if (activityRef != null && activityRef.get() != null) {
            // Flag 0 pops the entries above the named one and leaves it on top.
            activityRef.get().getSupportFragmentManager().popBackStack(classNameToShow, 0);
        }
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setBackHandler(this);

        setTitle(getString(R.string.title_notification), view);
        setupDrawerButton(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        binding.notificationList.setLayoutManager(linearLayoutManager);
        // The adapter lives in a field and survives view recreation, so coming back to this screen
        // rebinds it without reading the database again.
        if (adapter != null) {
            binding.notificationList.setAdapter(adapter);
        } else {
            new LoadNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }



    /**
     * An inner class, so it can reach the enclosing fragment's binding, adapter and progress
     * helpers; onPostExecute runs on the main thread after the read.
     */
    class LoadNotificationsTask extends AsyncTask<Void, Void, List<Notification>> {

        @Override
        protected List<Notification> doInBackground(Void... params) {

            // Reads all rows off the main thread.
            return new NotificationTable(activity).getAll();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onPostExecute(List<Notification> result) {
            super.onPostExecute(result);
            hideProgress();
            // A null or empty result shows the empty message instead of the list and leaves
            // adapter null, so the next view creation queries again.
            if (result != null && !result.isEmpty()) {
                binding.notificationList.setVisibility(View.VISIBLE);
                binding.emptyMessageText.setVisibility(View.GONE);
                adapter = new NotificationAdapter(activity, result);
                binding.notificationList.setAdapter(adapter);
            } else {
                binding.notificationList.setVisibility(View.GONE);
                binding.emptyMessageText.setVisibility(View.VISIBLE);
            }
        }
    }
}
