/*
 * Static helpers shared by the audiobook tests. They write the catalog JSON that the screens read,
 * through the ximalaya.catalog system property, register each track's URL with Robolectric's
 * shadow media player, and drive screens by idling the main looper, drawing frames, scrolling
 * RecyclerViews and dispatching taps. catalog and brokenCatalog set process-wide state, so the
 * last call made before a request decides what that request reads. Row lookups idle after
 * scrolling because a row's view exists only after layout.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The audiobook tests' catalog writer (for the Ximalaya stand-in) and screen helpers. */
final class Books {
    /**
     * The epoch milliseconds written as updated_at on every album and track; the tests format it
     * themselves to compare dates.
     */
    static final long UPDATED = 1500033600000L;

    private Books() {
    }

    /** Writes the catalog {"categories": [cats]} and points the stand-in at it. */
    static void catalog(String... cats) throws IOException {
        // The temp file is removed when the JVM exits, and it is written as UTF-8 because the
        // names are Chinese.
        File file = File.createTempFile("catalog", ".json");
        file.deleteOnExit();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            w.write("{\"categories\": [" + String.join(",", cats) + "]}");
        }
        // The path is published only after the writer has closed, so the file is complete by then.
        System.setProperty("ximalaya.catalog", file.getPath());
    }

    static void brokenCatalog() {
        // Points at a file inside a directory that doesn't exist, so every read fails.
        System.setProperty("ximalaya.catalog", new File("no-such-dir", "catalog.json").getPath());
    }

    static String category(long id, String name, String metadata, String... albums) {
        // metadata is spliced into the array as raw text, so callers pass comma-joined objects, or
        // "" for none.
        return "{\"id\": " + id + ", \"category_name\": \"" + name + "\", \"metadata\": [" + metadata
                + "], \"albums\": [" + String.join(",", albums) + "]}";
    }

    /** Album id with the attributes given as JSON pairs and tracks id*100+1 .. id*100+tracks (300 s each). */
    static String album(long id, String attributes, int tracks) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= tracks; i++) {
            // For album 301 with 12 tracks the ids run from 30101 to 30112, and track i plays i ×
            // 1500 times, so 30108 has 12000.
            long trackId = id * 100 + i;
            String url = "http://127.0.0.1/t" + trackId + ".mp3";
            // Registers each URL with the shadow media player as 300000 ms long with no
            // preparation delay, matching the 300 s duration in the JSON.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300000, 0));
            list.add("{\"id\": " + trackId + ", \"track_title\": \"章" + trackId + "\", \"track_intro\": \"讲" + trackId
                    + "\", \"duration\": 300, \"play_count\": " + (i * 1500) + ", \"play_url\": \"" + url
                    + "\", \"updated_at\": " + UPDATED + "}");
        }
        return "{\"id\": " + id + ", \"album_title\": \"专辑" + id + "\", \"album_intro\": \"简介" + id
                + "\", \"play_count\": 120000, \"updated_at\": " + UPDATED
                + ", \"announcer\": {\"nickname\": \"主播" + id + "\"}, \"attributes\": {" + attributes
                + "}, \"tracks\": [" + String.join(",", list) + "]}";
    }

    static void idle() {
        // Two 10 ms passes, so that work posted during the first pass also runs.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets ms of animation run: the clock advances and the screen is drawn frame by frame. */
    static void frames(Activity activity, int ms) {
        // Draws the decor view into a 480×800 bitmap every 16 ms of clock time. For 1000 ms that
        // is 63 frames, at t = 0, 16, …, 992.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view skips its whole subtree, and TextViews with empty text are left out. The
        // walk is depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String text(View view) {
        // Casts without a check, so it throws on any view that isn't a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The row at adapter position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // Scrolls, then idles so that layout binds the row. The holder is looked up afterwards and
        // is null if the position still isn't laid out.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list (the load-more footer). */
    static void toEnd(RecyclerView rv) {
        // The last item is the load-more footer. The second idle runs whatever the first one
        // posted, so the page that the footer asks for is also delivered.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        idle();
    }

    /** A finger's tap on the row at position. */
    static void tap(RecyclerView rv, int position) {
        View child = row(rv, position);
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // coordinates the RecyclerView's touch events use.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, then up at the same point 50 ms later, which is a tap rather than a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
