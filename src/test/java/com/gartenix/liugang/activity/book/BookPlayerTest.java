/*
 * Robolectric tests of the player, the play history and the player notification, reaching the
 * player the way a user does: album list, detail, chapter tab, tap. The @Before method writes a
 * catalog of three albums, and the @After method releases the shared player manager so that
 * playback doesn't carry over into the next test. The helpers idle the main looper after each
 * action so that posted work and the shadow media player's clock advance. uploads reads the
 * history back through the SDK's own request to check what the player uploaded.
 */
package com.gartenix.liugang.activity.book;

import static com.gartenix.liugang.activity.book.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartenix.liugang.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 4, 6 and 7 of the audiobook module: the player, the play history, the player notification. */
@RunWith(RobolectricTestRunner.class)
public class BookPlayerTest {

    @Before
    public void audiobooks() throws Exception {
        // Category 3 holds album 301 with 12 tracks and albums 302 and 303 with 3 tracks each; one
        // test writes its own catalog over this.
        catalog(category(3, "有声书", "", album(301, "", 12), album(302, "", 3), album(303, "", 3)));
    }

    @After
    public void release() {
        XmPlayerManager.release();
    }

    /** The intent that a tap on chapter (0-based) of album row opens the player with: list, detail, 节目 tab (its second page loaded first if asked). */
    private static Intent chapterTap(int albumRow, int chapter, boolean secondPage) {
        // Only categoryId is passed, which is enough to load the albums.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class).putExtra("categoryId", "3");
        Activity list = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
        idle();
        tap((RecyclerView) list.findViewById(R.id.recycler_book_list), albumRow);
        // The detail screen is built from the intent that the list tap started.
        Activity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        RecyclerView chapters = detail.findViewById(R.id.recycler_chapter);
        // Loading the second chapter page first makes positions 10 and above exist for the tap.
        if (secondPage) {
            toEnd(chapters);
        }
        tap(chapters, chapter);
        // 1000 ms gives the tap time to close its dialog and start the player.
        idle(1000);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static ActivityController<BookPlayActivity> play(Intent intent) {
        // Idling 100 ms lets the player prepare and begin playing before the caller checks
        // anything.
        ActivityController<BookPlayActivity> controller = Robolectric.buildActivity(BookPlayActivity.class, intent).setup();
        idle(100);
        return controller;
    }

    private static int image(Activity player) {
        // The resource the play/pause button's drawable was created from, which tells the pause
        // icon (playing) apart from the play icon (paused).
        return shadowOf(((ImageButton) player.findViewById(R.id.play_or_pause)).getDrawable()).getCreatedFromResId();
    }

    private static String track(Activity player) {
        return text(player.findViewById(R.id.tv_track_name));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 100 ms lets the click's playback change and its UI update settle.
        idle(100);
    }

    /** The uploaded history as the backend keeps it: "track title/content type", newest first. */
    private static List<String> uploads() {
        // A one-element array lets the anonymous callback hand its result out. The callback is
        // expected to run during the idle below, and onError leaves the slot null.
        final String[] out = {null};
        CommonRequest.getPlayHistoryByUid(new HashMap<String, String>(), new IDataCallBack<PlayHistoryList>() {
            @Override
            public void onSuccess(PlayHistoryList list) {
                StringBuilder sb = new StringBuilder();
                for (PlayHistory history : list.getPlayHistory()) {
                    // Each entry becomes "title/contentType,". split drops the trailing empty
                    // string, so the list holds exactly one element per entry.
                    sb.append(history.getHistoryAlbum().getTrackTitle()).append('/').append(history.getContentType()).append(',');
                }
                out[0] = sb.toString();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        idle();
        return Arrays.asList(out[0].split(","));
    }

    @Test
    public void playerPlaysSeeksMovesAndShowsItsChapters() {
        // Chapter position 8 on the first page is track 30109.
        Activity player = play(chapterTap(0, 8, false)).get();
        assertEquals("正在播放", text(player.findViewById(R.id.title_bar_title)));
        assertEquals("章30109", track(player));
        assertEquals("讲30109", text(player.findViewById(R.id.tv_introduction)));
        assertEquals(R.drawable.ic_book_pause, image(player));
        // After 30 s of looper time the clock reads 00:30 of 05:00. That is 30/300 of the track,
        // so progress 10 implies a bar range of 0 to 100.
        idle(30000);
        assertEquals("00:30", text(player.findViewById(R.id.tv_current_time)));
        assertEquals("05:00", text(player.findViewById(R.id.tv_total_time)));
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        assertEquals(10, seekBar.getProgress());

        click(player, R.id.play_or_pause);
        assertEquals(R.drawable.ic_book_play, image(player));
        click(player, R.id.play_or_pause);
        assertEquals(R.drawable.ic_book_pause, image(player));
        // The listener is driven the way a drag drives it: start tracking, set progress, stop.
        // Progress 50 is half of 300 s, which seeks to 02:30.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        drag.onStopTrackingTouch(seekBar);
        assertEquals("02:30", text(player.findViewById(R.id.tv_current_time)));

        // next uploads the track left, then moves; past the loaded page the next page loads and plays on
        click(player, R.id.next_sound);
        assertEquals("章30110", track(player));
        // The track that was left, 30109, was uploaded with content type 1 and is the newest
        // entry.
        assertEquals("章30109/1", uploads().get(0));
        // 30111 is on the second chapter page, so this step loads that page.
        click(player, R.id.next_sound);
        assertEquals("章30111", track(player));
        click(player, R.id.next_sound);
        // There is no track after 30112, so this fourth next toasts 已经是最后一集了 and stays on 30112.
        click(player, R.id.next_sound);
        assertEquals("章30112", track(player));
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
        click(player, R.id.pre_sound);
        assertEquals("章30111", track(player));

        // the chapter panel opens at the current chapter; a tap plays that row
        click(player, R.id.iv_chapter_show);
        RecyclerView chapters = player.findViewById(R.id.recycler_chapter);
        assertTrue(chapters.isShown());
        // The panel scrolls to the current track, 30111 at row 10, and marks only that row's name
        // as selected.
        assertTrue(row(chapters, 10).findViewById(R.id.tv_chapter_name).isSelected());
        assertFalse(row(chapters, 9).findViewById(R.id.tv_chapter_name).isSelected());
        // A tap on row 0 plays 30101 and hides the panel.
        tap(chapters, 0);
        idle(100);
        assertEquals("章30101", track(player));
        assertFalse(chapters.isShown());
        // Going back from the first track toasts 已经是第一集了 and stays on 30101.
        click(player, R.id.pre_sound);
        assertEquals("已经是第一集了", ShadowToast.getTextOfLatestToast());
        assertEquals("章30101", track(player));

        // Back finishes the player and uploads the current track, so 30101 becomes the newest
        // history entry.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(player.isFinishing());
        assertEquals("章30101/1", uploads().get(0));
    }

    @Test
    public void playerListsRelatedAlbumsAndMoreOpensTheirScreen() {
        Activity player = play(chapterTap(0, 0, false)).get();
        // The related list for album 301 shows albums 302 and 303 with their title, intro and play
        // count.
        assertTrue(player.findViewById(R.id.ll_related).isShown());
        RecyclerView related = player.findViewById(R.id.recycler_related);
        assertEquals(Arrays.asList("专辑302", "简介302", "12.0万", "专辑303", "简介303", "12.0万"), texts(related));
        click(player, R.id.tv_recommend_more);
        Intent more = shadowOf(player).getNextStartedActivity();
        assertEquals(BookRecommendListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link passes the current track's id, 30101.
        assertEquals("30101", more.getStringExtra("trackId"));
        tap(related, 1);
        assertEquals("专辑303", ((Album) shadowOf(player).getNextStartedActivity().getParcelableExtra("Album")).getAlbumTitle());
    }

    @Test
    public void nextAndPreviousPagesFollowTheListOnceFromDetailAndHistory() throws Exception {
        // A single album with 23 tracks gives three chapter pages of 10, 10 and 3.
        catalog(category(3, "有声书", "", album(301, "", 23)));
        // Position 4 is tapped after page 2 has loaded, which is track 30105.
        ActivityController<BookPlayActivity> controller = play(chapterTap(0, 4, true));
        Activity player = controller.get();
        // Sixteen steps from 30105 reach 30121, crossing into page 3. The chapter list must then
        // hold 30101 to 30123 in order, each track once.
        for (int i = 0; i < 16; i++) {
            click(player, R.id.next_sound);
        }
        assertEquals("章30121", track(player));
        List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) player.findViewById(R.id.recycler_chapter)).getAdapter()).getData();
        assertEquals(23, rows.size());
        for (int i = 0; i < 23; i++) {
            assertEquals(30101 + i, ((Track) rows.get(i)).getDataId());
        }
        // Six steps back land on 30115, which back then uploads as the newest history entry.
        for (int i = 0; i < 6; i++) {
            click(player, R.id.pre_sound);
        }
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        controller.pause().stop().destroy();

        // from the history the list is chapter 15's page; rows 0 scrolled into view load page 1 once, the end page 3
        Activity history = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        idle();
        // The top history row reopens the player at 30115, with the list starting at that
        // chapter's page.
        tap((RecyclerView) history.findViewById(R.id.recycler_history), 0);
        idle(1000);
        // The history screen starts the player for a result, so the intent is read from the
        // for-result record.
        player = play(shadowOf(history).getNextStartedActivityForResult().intent).get();
        assertEquals("章30115", track(player));
        click(player, R.id.iv_chapter_show);
        RecyclerView chapters = player.findViewById(R.id.recycler_chapter);
        // Scrolling to the top and back three times must add page 1 only once, and toEnd then adds
        // page 3. That leaves 23 tracks with no repeats.
        for (int i = 0; i < 3; i++) {
            chapters.scrollToPosition(0);
            idle();
            chapters.scrollToPosition(19);
            idle();
        }
        toEnd(chapters);
        rows = ((BaseQuickAdapter<?, ?>) chapters.getAdapter()).getData();
        assertEquals(23, rows.size());
        for (int i = 0; i < 23; i++) {
            assertEquals(30101 + i, ((Track) rows.get(i)).getDataId());
        }
        assertEquals("章30115", track(player));
        // After page 1 is loaded in front of it, the playing position still points at 30115, so
        // next reaches 30116.
        click(player, R.id.next_sound);
        assertEquals("章30116", track(player));
    }

    @Test
    public void historyListsUploadedPlaysAndReloadsAfterThePlayer() {
        // Uploads a play for album 303, track 30301, content type 2 directly. This entry must not
        // appear in the list checked below, which holds only the two plays made through the
        // player.
        Map<String, String> params = new HashMap<>();
        params.put("album_id", "303");
        params.put("track_id", "30301");
        params.put("content_type", "2");
        CommonRequest.uploadHistory(params, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse object) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Two plays: album row 1, chapter 1 (track 30202), then album row 0, chapter 4 (30105).
        // Each is left with back so that it uploads.
        for (int[] play : new int[][]{{1, 1}, {0, 4}}) {
            ActivityController<BookPlayActivity> controller = play(chapterTap(play[0], play[1], false));
            controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
            controller.pause().stop().destroy();
        }

        Activity history = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.recycler_history);
        assertEquals("播放历史", text(history.findViewById(R.id.title_bar_title)));
        // The history lists the newest play first, each row showing the album title and the track
        // title.
        assertEquals(Arrays.asList("专辑301", "章30105", "专辑302", "章30202"), texts(list));

        // Row 1 is album 302 at track 30202.
        tap(list, 1);
        idle(1000);
        ShadowActivity.IntentForResult started = shadowOf(history).getNextStartedActivityForResult();
        // The request code is 0x65, which is 101.
        assertEquals(0x65, started.requestCode);
        Intent intent = started.intent;
        ActivityController<BookPlayActivity> controller = play(intent);
        Activity player = controller.get();
        assertEquals("章30202", track(player));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Leaving with back sets result code 102. Delivering that result to the history screen
        // reloads it, moving 302, played last, to the top.
        assertEquals(102, shadowOf(player).getResultCode());
        shadowOf(history).receiveResult(intent, 102, null);
        idle();
        assertEquals(Arrays.asList("专辑302", "章30202", "专辑301", "章30105"), texts(list));
    }

    @Test
    public void notificationActionsToggleAndClose() throws Exception {
        // The player posts a single notification. Its first action toggles between pause and play,
        // and its second finishes the player and removes the notification.
        Activity player = play(chapterTap(0, 0, false)).get();
        NotificationManager manager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification.Action[] actions = shown.get(0).actions;
        actions[0].actionIntent.send();
        idle();
        assertEquals(R.drawable.ic_book_play, image(player));
        actions[0].actionIntent.send();
        idle(100);
        assertEquals(R.drawable.ic_book_pause, image(player));
        actions[1].actionIntent.send();
        idle();
        assertTrue(player.isFinishing());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
