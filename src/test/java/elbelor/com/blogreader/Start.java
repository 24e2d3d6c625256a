/*
 * Renders the app after clicking one drawer entry, saves the screen as a PNG and prints its
 * visible texts. If the click started another activity, that activity is built from the same
 * intent and captured instead.
 */
package elbelor.com.blogreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** mvn test -Dtest=Start -Dentry=N: the app on drawer entry N, to target/screen.png and its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(PostListActivity.class);
        // The drawer position comes from the "entry" system property and is 0 when unset.
        int entry = Integer.getInteger("entry", 0);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, entry, entry);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        }
        // 40 rounds of 50 ms give background work about two seconds of real time. Idling the main
        // looper after each round runs what that work posts back, such as feed results.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(screen);
    }

    /**
     * Walks the tree depth-first, printing the text of each shown TextView in layout order.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
