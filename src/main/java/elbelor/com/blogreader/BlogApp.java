/*
 * Sets up app-wide state when the process starts: it creates the Config and the GeneralDao, loads
 * the DAO, and passes both with a PostLoader into a Dagger component that activities fetch through
 * getConfigComponent to inject themselves. On the first run only, guarded by the "links_loaded"
 * preference flag, it inserts the configured blog list into the database and copies the config's
 * notification default into preferences. It then schedules or cancels the recurring notification
 * job from the "show_notifications" preference. showNotifications can be called again later to
 * change that schedule.
 */
package elbelor.com.blogreader;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;

import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dagger.ConfigComponent;
import elbelor.com.blogreader.dagger.ConfigModule;
import elbelor.com.blogreader.dagger.DaggerConfigComponent;
import elbelor.com.blogreader.dagger.DaoModule;
import elbelor.com.blogreader.dagger.PostLoaderModule;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.network.PostLoader;
import elbelor.com.blogreader.service.NotificationService;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public class BlogApp extends Application{

	/**
	 * Built in onCreate, which the platform runs before any activity starts, so activities that
	 * inject from it find it set.
	 */
	private ConfigComponent configComponent;
	private FirebaseJobDispatcher dispatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		Config config = new Config(getApplicationContext());
		GeneralDao generalDao = new GeneralDao(getApplicationContext());
		// Loaded before it goes into the component and before the first-run insert below uses its
		// DAO session.
		generalDao.load();

		CookieManager.getInstance().setAcceptCookie(true);

		configComponent = DaggerConfigComponent.builder()
				.configModule(new ConfigModule(config))
				.daoModule(new DaoModule(generalDao))
				.postLoaderModule(new PostLoaderModule(new PostLoader(getApplicationContext())))
				.build();

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlogApp.this);
		// The flag defaults to false, so a fresh install inserts the configured blogs once;
		// setting it afterwards keeps later launches from inserting the same list again.
		if (!preferences.getBoolean("links_loaded", false)){
			List<Blog> blogList = config.getBlogList();
			generalDao.getDaoSession().getBlogDao().insertInTx(blogList);

			// apply writes to disk in the background, but the read further down goes through the
			// same in-memory SharedPreferences instance and already sees the new value.
			preferences.edit()
					.putBoolean("links_loaded", true)
					.putBoolean("show_notifications", config.isShowNotifications())
					.apply();
		}
		// Must be created before showNotifications runs, because that method uses the dispatcher
		// straight away.
		dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
		showNotifications(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("show_notifications", false));
	}

	/**
	 * Cancels every job on this dispatcher first, so false turns notifications off and true
	 * replaces any earlier schedule. A job is scheduled only when Play services are also
	 * available.
	 */
	public void showNotifications(boolean showNotifications) {
		dispatcher.cancelAll();
		if (showNotifications && isGooglePlayServicesAvailable()) {
			Log.d("pushNotification", "schedule firebase");
			Job myJob = dispatcher.newJobBuilder()
					.setService(NotificationService.class)
					.setTag("notification-push")
					.setRecurring(true)
					.setLifetime(Lifetime.UNTIL_NEXT_BOOT)
					.setTrigger(Trigger.executionWindow(60 * 60, 60 * 60 * 2))
					.setReplaceCurrent(true)
					.setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
					.build();

			// mustSchedule throws if the driver rejects the job instead of returning a result
			// code.
			dispatcher.mustSchedule(myJob);
		}
	}

	/**
	 * Returns true only for exactly SUCCESS; any other status, such as missing or outdated
	 * services, counts as unavailable.
	 */
	public boolean isGooglePlayServicesAvailable() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
		return status == ConnectionResult.SUCCESS;
	}


	public ConfigComponent getConfigComponent() {
		return configComponent;
	}
}
