/*
 * Turns each Firebase Cloud Messaging push into a tray notification that opens SplashScreen, and
 * saves the text of each posted notification with a timestamp in the local notification table. It
 * also stores each refreshed registration token and passes it to AppsFlyer. onMessageReceived
 * drops uninstall-tracking payloads and hands the rest to handleRemoteMessage. handleRemoteMessage
 * picks the title, text and style from either the notification payload or the data map.
 * showNotification then saves and posts the notification. For store or image data messages that
 * carry an imageUrl, Glide loads the bitmap later, and the notification is posted from its
 * callbacks.
 */
package com.renmetra.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.database.NotificationTable;
import com.renmetra.mfaandroid.SplashScreen;
import com.renmetra.model.Notification;
import com.mallforafrica.mfa.R;

import java.util.Random;

public class HandleFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Handle data/notification payload message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Any exception thrown while reading or posting a message is printed, and only that
        // message is lost. The Glide callbacks run later and are not covered by this try.
        try {
            // Payloads whose data map holds the "af-uinstall-tracking" key are neither shown nor
            // saved.
            if (!remoteMessage.getData().containsKey("af-uinstall-tracking"))
                handleRemoteMessage(remoteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store the new registration token and pass it to AppsFlyer
     *
     * @param token registration token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.logDebug("FirebaseToken", token);
        //Save Firebase Token in AppPref
        AppPrefs.setRegistrationId(getApplicationContext(), token);
        // This flag is set to true on every token refresh.
        AppPrefs.setDeviceTokenUpdated(getApplicationContext(), true);
        //Setting refresh token on apps flyer server
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    /**
     * Handle remote message (Data/notification payload) from push notification server
     */
    private void handleRemoteMessage(RemoteMessage message) {

        // One intent is shared by every branch below. The store branch adds a siteDetailIDMobile
        // extra to it before any notification is built.
        Intent intent = new Intent(HandleFirebaseMessagingService.this, SplashScreen.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing SplashScreen on top of the stack is reused
        // instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isFromNotification", true);
        // When getNotification() is non-null, the title is always the app name and the data map is not read.
        if (message.getNotification() != null) {
            final String msg = message.getNotification().getBody();
            final String title = getString(R.string.app_name);

            NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
            mStyle.bigText(msg);
            showNotification(mStyle, msg, title, intent);

        } else {
            // Any of these keys may be missing, which gives null.
            final String mType = message.getData().get("type");
            final String msg = message.getData().get("message");
            final String title = message.getData().get("title");

            // The type is compared ignoring case. For example, "Image" or "STORE" takes the else
            // branch, while "normal", any other value, or a missing type (equalsIgnoreCase(null)
            // is false) takes the text branch.
            if (!(NotificationType.STORE.getValue().equalsIgnoreCase(mType)
                    || NotificationType.IMAGE.getValue().equalsIgnoreCase(mType))) {
                // If "message" is null or empty, the text comes from the "body" key and the title
                // is the app name. The "title" key is then ignored.
                if (!TextUtils.isEmpty(msg)) {
                    //Notification style text
                    NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
                    mStyle.bigText(msg);
                    showNotification(mStyle, msg, title, intent);
                } else {
                    NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
                    mStyle.bigText(message.getData().get("body"));
                    showNotification(mStyle, message.getData().get("body"), getString(R.string.app_name), intent);
                }
            } else {
                String url = message.getData().get("imageUrl");
                // mType is non-null here, because only a matching store or image type reaches this
                // branch. Image types add no site extra.
                if (mType.equalsIgnoreCase(NotificationType.STORE.getValue())) {
                    if (UiUtils.isTablet(this))
                        intent.putExtra("siteDetailIDMobile", message.getData().get("iPadSiteDetailId"));
                    else
                        intent.putExtra("siteDetailIDMobile", message.getData().get("mobileSitedetailId"));
                }
                // Without an imageUrl, even an image type is shown as plain text.
                if (TextUtils.isEmpty(url)) {
                    //Notification style text
                    NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
                    mStyle.bigText(msg);
                    showNotification(mStyle, msg, title, intent);
                } else {
                    //Notification style image
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap().load(url);
                    // The notification is posted and saved from onResourceReady, or as text from
                    // onLoadFailed when the image cannot be loaded.
                    bitmapRequest.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed image load falls back to the same text notification used
                            // when no URL is given.
                            NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
                            mStyle.bigText(msg);
                            showNotification(mStyle, msg, title, intent);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            NotificationCompat.BigPictureStyle mStyle = new NotificationCompat.BigPictureStyle();
                            mStyle.bigPicture(resource);
                            // The message becomes the summary line shown with the expanded
                            // picture.
                            mStyle.setSummaryText(msg);
                            showNotification(mStyle, msg, title, intent);
                        }
                    });
                }
            }

        }
    }

    /**
     * Show notification on notification tray
     *
     * @param templateStyle NotificationCompat.Style
     * @param msg           message
     * @param title         title
     * @param intent        Intent
     */
    private void showNotification(NotificationCompat.Style templateStyle, String msg, String title, Intent intent) {
        // The message is saved before the notification is built, so every call adds one database
        // row.
        saveNotification(msg);
        // The random id serves as both the PendingIntent request code and the notification id.
        // Distinct codes stop FLAG_UPDATE_CURRENT from overwriting an earlier notification's
        // intent extras, and distinct ids stop a new notification from replacing an older one. If
        // two ids happen to match, both are reused.
        int id = new Random().nextInt();
        PendingIntent contentIntent = PendingIntent.getActivity(HandleFirebaseMessagingService.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // R.drawable.icon must be a bitmap resource, because the cast below requires a
        // BitmapDrawable.
        Drawable background = getResources().getDrawable(R.drawable.icon);
        // On Android 8.0 and later, a channel with this id must exist or the notification is not
        // shown.
        String channelId = AppPrefs.defaultName;
        Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setSmallIcon(R.drawable.ic_stat_logo_white)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setStyle(templateStyle)
                .setContentIntent(contentIntent)
                .setSound(soundUri);
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        manager.notify(id, mBuilder.build());
    }

    /**
     * Save notification in local database
     *
     * @param msg message string
     */
    private void saveNotification(String msg) {
        NotificationTable mNotificationTable = new NotificationTable(this);
        Notification mNotification = new Notification();
        mNotification.setMessage(msg);
        // The time is stored as the millisecond count, written as a string.
        mNotification.setTime(String.valueOf(System.currentTimeMillis()));
        mNotificationTable.insert(mNotification);
    }
}
