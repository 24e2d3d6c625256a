/*
 * Builds the whole settings screen from one switch, which stays in step with the
 * "show_notifications" preference.
 */
package elbelor.com.blogreader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat notifications = new SwitchCompat(this);
        notifications.setText(R.string.notifications);
        // Padding is given in raw pixels, not dp, so it shrinks on denser screens.
        notifications.setPadding(48, 48, 48, 48);
        // The default of false applies only when the preference has never been written.
        notifications.setChecked(preferences.getBoolean("show_notifications", false));
        // Each toggle writes the preference in the background through apply, and tells the
        // application the new state at once.
        notifications.setOnCheckedChangeListener((view, checked) -> {
            preferences.edit().putBoolean("show_notifications", checked).apply();
            ((BlogApp) getApplication()).showNotifications(checked);
        });
        // The switch becomes the entire content view. It is as wide as the screen and as tall as
        // its own content.
        setContentView(notifications, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
