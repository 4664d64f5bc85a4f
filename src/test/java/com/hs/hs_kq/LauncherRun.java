/*
 * Reads the launcher intent from the manifest, starts that activity through Robolectric and prints
 * the application class, the activity's name and its whole view tree. Nothing is asserted; the
 * output is for reading.
 */
package com.hs.hs_kq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test (no *Test suffix, so `mvn test` skips it): starts the app in its host as Android
 * would, from the manifest's launcher, and prints the screen. Run: mvn -q test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher from the manifest; if none is declared the
        // intent is null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("application: " + context.getClass().getName());
        System.out.println("launcher activity: " + intent.getComponent().getClassName());
        // The class named in the manifest is loaded and checked to be an Activity before it is
        // built.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller =
                     Robolectric.buildActivity(activityClass, intent).setup()) {
            // Runs queued main-thread work, so views filled in after setup show up in the dump.
            shadowOf(Looper.getMainLooper()).idle();
            dump(controller.get().getWindow().getDecorView(), "");
        }
    }

    private static void dump(View view, String indent) {
        // A view without an id prints no id, and TextView subclasses such as buttons and edit
        // fields also print their text; each level of the tree indents two more spaces.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
