/*
 * Gives every activity a status bar color setter.
 */
package elbelor.com.blogreader;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
