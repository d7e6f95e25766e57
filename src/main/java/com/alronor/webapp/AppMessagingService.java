/*
 * Turns each incoming Firebase push message into a system notification on the "updates" channel,
 * using the message's own title and body when it carries a notification payload and fixed
 * fallbacks otherwise.
 */
package com.alronor.webapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class AppMessagingService extends FirebaseMessagingService {
   @Override
   public void onNewToken(String token) {
   }

   @Override
   public void onMessageReceived(RemoteMessage message) {
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      // The channel is created on every message, before posting, so it exists by the time the
      // builder refers to its ID.
      manager.createNotificationChannel(new NotificationChannel("updates", "Updates", NotificationManager.IMPORTANCE_DEFAULT));
      // A data-only message has no notification payload, so it gets the app name as title and a
      // fixed prompt as body.
      String title = message.getNotification() != null ? message.getNotification().getTitle() : this.getString(R.string.app_name);
      String body = message.getNotification() != null ? message.getNotification().getBody() : "Open the app for an update.";
      // The ID is the current time cut to int, so successive notifications normally get distinct
      // IDs and stack instead of replacing each other.
      manager.notify((int)System.currentTimeMillis(), new NotificationCompat.Builder(this, "updates").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(body).setAutoCancel(true).build());
   }
}
