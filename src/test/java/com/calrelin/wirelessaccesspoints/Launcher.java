package com.calrelin.wirelessaccesspoints;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, with Robolectric as the Android host: starts the manifest's launcher activity
 * as Android would and prints the texts its screen shows. Not part of the test run; README's
 * start command runs it: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Resolves whichever activity the manifest marks as launcher, so nothing here names
        // MainActivity. Without a launcher entry this is null and the next line throws.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window's views are
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        System.out.println("Started " + activityClass.getSimpleName() + ", its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first in child order. A hidden view is skipped with all its children,
     * and a TextView with text prints and ends its branch.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
