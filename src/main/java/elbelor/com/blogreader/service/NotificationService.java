/*
 * Background job that reloads every stored blog and posts a notification about the newest post
 * when it differs from the last one notified. That post's link is kept in preferences under
 * "last_post", so each new top post produces a single notification.
 */
package elbelor.com.blogreader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Post;
import elbelor.com.blogreader.network.PostLoader;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import javax.inject.Inject;

public class NotificationService extends JobService {

    private static final String CHANNEL = "posts";

    @Inject
    GeneralDao generalDao;
    @Inject
    PostLoader postLoader;

    /**
     * Returns true because loading finishes later on the main thread; jobFinished then ends the
     * job without asking for a reschedule.
     */
    @Override
    public boolean onStartJob(final JobParameters job) {
        ((BlogApp) getApplication()).getConfigComponent().inject(this);
        postLoader.load(generalDao.getDaoSession().getBlogDao().loadAll(), posts -> {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Posts arrive newest first, so index 0 is the newest. With no stored link, the
            // comparison against null is unequal, so the first run notifies.
            if (!posts.isEmpty() && !posts.get(0).getLink().equals(preferences.getString("last_post", null))) {
                showNotification(posts.get(0));
                preferences.edit().putString("last_post", posts.get(0).getLink()).apply();
            }
            jobFinished(job, false);
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to retry a job that was stopped before it finished.
        return true;
    }

    private void showNotification(Post post) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; creating an existing channel again changes
            // nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, PostListActivity.class), 0);
        // The fixed id 0 means a newer notification replaces the previous one. Tapping it opens
        // the post list and dismisses it.
        manager.notify(0, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_rss_feed_white_24dp)
                .setContentTitle(post.getTitle())
                .setContentText(post.getBlog())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }
}
