/*
 * Queries the package manager for this package's MAIN/LAUNCHER activities and builds each one
 * through Robolectric with the launcher intent. It then pumps the main looper for about a second,
 * prints the visible view tree through the recursive print, and draws the decor view into a
 * bitmap. NATIVE graphics mode is what makes that drawing produce real pixels for the saved PNG.
 */
package com.mivorio.dev518376.app501087;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Starts the app as Android does, through the manifest,
 * opens each launcher activity, prints what it shows and saves a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // setPackage keeps the query to this app's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        File dir = new File("target/screens");
        // The result is ignored: an existing folder is fine, and a failure only shows later when
        // the PNG is written.
        dir.mkdirs();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            String name = info.activityInfo.name;
            // A copy of the launcher intent made explicit for one class, so each activity receives
            // what a launch would give it.
            Intent intent = new Intent(main).setClassName(app, name);
            // The unchecked cast rests on the manifest naming only Activity subclasses.
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
            // 40 rounds of idling plus 25 ms of sleep give background work about a second to post
            // its results.
            for (int i = 0; i < 40; i++) { // Images decode on background threads.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // Every launcher activity must be an AppCompatActivity with a support action bar, or
            // this cast fails.
            System.out.println("\n== " + name + ": " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            View root = activity.getWindow().getDecorView();
            print(root.findViewById(android.R.id.content), "  ");
            // The bitmap takes the decor view's laid-out size. setup() has already measured it,
            // since createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // Keeps only the simple class name, so "com.mivorio.dev518376.app501087.Gallery67351"
            // becomes "Gallery67351.png".
            File png = new File(dir, name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png);
        }
    }

    private static void print(View view, String indent) {
        // Skips both INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Views without an id have NO_ID (-1), so only views with a resource id get a "#name".
        if (view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            // For example, an 800x600 drawable in a 400x300 view prints "image 800x600 shown
            // 400x300".
            line += image.getDrawable() == null ? " (no image)" : " image " + image.getDrawable().getIntrinsicWidth()
                    + "x" + image.getDrawable().getIntrinsicHeight() + " shown " + view.getWidth() + "x" + view.getHeight();
        } else if (view instanceof WebView) {
            line += " page " + ((WebView) view).getUrl();
        }
        System.out.println(indent + line);
        // Each level indents by two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
