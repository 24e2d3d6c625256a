package elbelor.com.blogreader;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import elbelor.com.blogreader.base.view.FeedServer;
import elbelor.com.blogreader.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchStoresTheNotificationSetting() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SwitchCompat notifications = (SwitchCompat) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(preferences.getBoolean("show_notifications", true));
        notifications.performClick();
        assertTrue(preferences.getBoolean("show_notifications", false));
    }

    private static void runJob() throws InterruptedException {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        FeedServer.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void jobAnnouncesEachNewestPostOnce() throws Exception {
        FeedServer server = new FeedServer();
        server.feeds.put("/feed", FeedServer.rss("First", "Mon, 01 Jan 2024 10:00:00 GMT"));
        server.blog("Blog", "/feed");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        runJob();
        assertEquals(1, notifications.size());
        assertEquals("First", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());

        manager.cancelAll();
        runJob();
        assertEquals(0, notifications.size());

        server.feeds.put("/feed", FeedServer.rss("First", "Mon, 01 Jan 2024 10:00:00 GMT", "Second", "Tue, 02 Jan 2024 10:00:00 GMT"));
        runJob();
        assertEquals("Second", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
        server.stop();
    }
}
