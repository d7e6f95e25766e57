/*
 * Robolectric tests that find the push-message service registered in the manifest, hand it a
 * message, and check the one notification it posts. Each test builds a message bundle and passes
 * it to `deliver`, which resolves the service, runs it, and reads what the application's
 * notification manager recorded.
 */
package com.alronor.webapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMessagingServiceTest {
   @Test
   public void notificationMessagePostsItsTitleAndBodyOnTheUpdatesChannel() throws Exception {
      Bundle data = new Bundle();
      // The `gcm.n.e` flag set to `1` makes `RemoteMessage` treat the bundle as carrying a
      // notification payload, so the title and body keys below are read as such.
      data.putString("gcm.n.e", "1");
      data.putString("gcm.n.title", "Order ready");
      data.putString("gcm.n.body", "Your pizza is on its way.");
      Notification posted = this.deliver(data);
      assertEquals("Order ready", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("Your pizza is on its way.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      assertEquals("updates", posted.getChannelId());
      // The service must create this channel itself before posting, with the user-visible name
      // `Updates` and default importance.
      NotificationChannel channel = this.manager().getNotificationChannel("updates");
      assertEquals("Updates", channel.getName().toString());
      assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
   }

   @Test
   public void dataOnlyMessagePostsTheAppNameAndAPromptToOpenTheApp() throws Exception {
      Bundle data = new Bundle();
      // No `gcm.n.*` keys are set, so this is a data-only message and the expected text is fixed,
      // whatever `order` holds.
      data.putString("order", "42");
      Notification posted = this.deliver(data);
      assertEquals("Pizza Web App", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("Open the app for an update.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      assertEquals("updates", posted.getChannelId());
   }

   // Finds the service that the manifest registers for push messages and hands it the message as
   // Google Play services would, then returns the one notification that it posted.
   private Notification deliver(Bundle data) throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // `setPackage` limits the lookup to services declared by this application.
      Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
      List<ResolveInfo> found = context.getPackageManager().queryIntentServices(event, 0);
      // Zero or several matching services fail here, before any message is delivered.
      assertEquals(1, found.size());
      // `asSubclass` throws if the registered class does not extend `FirebaseMessagingService`.
      Class<? extends FirebaseMessagingService> type = Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
      FirebaseMessagingService service = Robolectric.buildService(type, event).create().get();
      service.onMessageReceived(new RemoteMessage(data));
      List<Notification> posted = shadowOf(this.manager()).getAllNotifications();
      // Robolectric gives each test a fresh application, so notifications from the other test
      // never count toward this one.
      assertEquals(1, posted.size());
      return posted.get(0);
   }

   private NotificationManager manager() {
      return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
   }
}
