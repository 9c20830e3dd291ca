/*
 * Builds HomeActivity through setup, then polls until the video list has items, which happens only
 * after the refresh worker has filled Realm and HomeFragment's listeners have run. It then idles 3
 * more seconds so later work, such as the 1500 ms splash fade, can finish before the decor view is
 * drawn into a bitmap. printTexts walks the view tree depth-first.
 */
package com.ixralor.english;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.english.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host: opens the launcher activity against the content server that
 * -Dcontent.server names, waits for the refreshed home screen, saves target/screens/home.png and
 * prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host.serve();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        long end = System.currentTimeMillis() + 3000;
        Host.waitUntil(() -> System.currentTimeMillis() > end);

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the capture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            // The quality value does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screens/home.png; texts on screen:");
        printTexts(window);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so recursion stops there; empty texts
        // are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
