/*
 * Drives the app's startup path from end to end, starting by setting up the landing screen and
 * firing the intro video's completion listener by hand. It then builds the main screen from the
 * intent the landing screen started and waits until the book list has items. The whole window is
 * laid out at 1280x720, the level, star and book texts it shows are printed, and the laid-out
 * window is drawn into a PNG file.
 */
package com.norrilor.lp4ex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrilor.lp4ex.activity.LandingActivity;
import com.norrilor.lp4ex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.norrilor.lp4ex.Ui.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric from LandingActivity against the
 * stubs/ server, does the host's part (the intro video's completion), prints what the home screen
 * shows and saves a screenshot of it as target/home.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stubs/ server at " + AppTestRunner.server().url());
        LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
        VideoView video = landing.findViewById(R.id.video);
        // Robolectric plays no video, so the listener registered on the VideoView is called
        // directly, with null as its MediaPlayer argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(landing).getNextStartedActivity();
        // Building from the captured intent hands MainActivity whatever extras the landing screen
        // put on it, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.book_list);
        // The adapter is filled from the stubs server asynchronously; reading the list before the
        // count is positive would print no books.
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        // Only an exact measure and layout makes the RecyclerView create child views, so
        // getChildCount below counts just the items that fit in 1280x720.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        System.out.println("level: " + text(root, R.id.level_title) + " | " + text(root, R.id.level_intro));
        System.out.println("stars: " + text(root, R.id.tv_star));
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            System.out.println("book: " + text(item, R.id.tv_name) + " | " + text(item, R.id.tv_tag));
        }
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path can be changed with the screenshot system property, while the message below
        // always prints the default path.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
