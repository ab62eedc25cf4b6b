/*
 * Robolectric tests drive the category, album list, album detail and related-album screens against
 * a JSON catalog written by the Books helpers, then read back what each screen shows. Each test
 * first writes or breaks the catalog through catalog, audiobooks or brokenCatalog, because the
 * screens request their data during setup. It then builds the activity, idles the main looper so
 * the responses are delivered, and checks the visible texts, the state views and the next started
 * intent. The catalog path lives in a system property that every test shares, so a test that
 * breaks it midway restores the saved path before the next request.
 */
package com.gartenix.liugang.activity.book;

import static com.gartenix.liugang.activity.book.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookFilterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/** Jobs 1, 2, 3 and 5 of the audiobook module: categories, album list, album detail, related albums. */
@RunWith(RobolectricTestRunner.class)
public class BookBrowseTest {

    /**
     * Builds and sets up the category screen, then idles so that the catalog request started
     * during setup has delivered before callers inspect the grid.
     */
    private static Activity categories() {
        // what the web bridge's toListenBook opens
        Activity activity = Robolectric.buildActivity(BookCategoryActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Names the state view that is shown by its resource entry name, checking loading, empty,
     * error and no network in that order, so the first shown one wins. It returns "content" when
     * none is shown. isShown also requires every ancestor to be visible, so a state view inside a
     * hidden container counts as not shown.
     */
    private static String state(Activity activity) {
        for (int id : new int[]{R.id.state_loading, R.id.state_empty, R.id.state_error, R.id.state_no_network}) {
            if (activity.findViewById(id).isShown()) {
                return activity.getResources().getResourceEntryName(id);
            }
        }
        return "content";
    }

    @Test
    public void categoriesAreGroupedAndOpenTheirAlbumList() throws Exception {
        // Five categories with empty metadata and no albums; the screen is expected to sort them
        // under fixed headings rather than keep catalog order.
        catalog(category(1, "有声书", ""), category(2, "历史", ""), category(3, "旅游", ""),
                category(4, "音乐", ""), category(5, "外星", ""));
        Activity activity = categories();
        RecyclerView grid = activity.findViewById(R.id.list_recycler);
        assertEquals("content", state(activity));
        assertEquals("有声书分类", text(activity.findViewById(R.id.title_bar_title)));
        // Adapter rows: heading 娱乐 (its row also carries the 喜马拉雅FM logo text), 有声书, 音乐, heading
        // 知识, 历史, heading 生活, 旅游, heading 其他, 外星. So position 3 is a heading and position 4 is 历史,
        // and the unmatched name 外星 is expected under 其他.
        assertEquals(Arrays.asList("娱乐", "喜马拉雅FM", "有声书", "音乐", "知识", "历史", "生活", "旅游", "其他", "外星"), texts(grid));
        // headings span the row, categories take a quarter; the logo shows on the first heading only
        assertEquals(grid.getWidth(), row(grid, 3).getWidth());
        // A category row fits within a quarter of the grid width, so four categories share each
        // line.
        assertTrue(row(grid, 4).getWidth() <= grid.getWidth() / 4);
        assertFalse(row(grid, 3).findViewById(R.id.xmly_logo).isShown());

        // Position 4 is 历史 with id 2, so the album list intent carries the id as the string "2"
        // along with the name.
        tap(grid, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("categoryId"));
        assertEquals("历史", next.getStringExtra("categoryName"));
        // Position 5 is the 生活 heading, and a tap on a heading must start nothing.
        tap(grid, 5);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noCategoriesShowTheEmptyState() throws Exception {
        // An empty categories array must give the empty state, not an empty grid with headings
        // only.
        catalog();
        assertEquals("state_empty", state(categories()));
    }

    @Test
    public void aFailedRequestShowsTheErrorState() {
        // brokenCatalog points at a file in a directory that doesn't exist, so the read fails and
        // the error state shows.
        brokenCatalog();
        assertEquals("state_error", state(categories()));
    }

    @Test
    public void offlineMakesNoRequestAndShowsTheNetworkState() {
        brokenCatalog();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline. The catalog is also broken, so
        // landing in the no-network state rather than the error state shows that no request was
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("state_no_network", state(categories()));
    }

    /**
     * Filter metadata for category 3 with two dimensions, genre and status, each holding two
     * values; category() wraps this text in the metadata array, so it is a comma-joined run of
     * objects with no brackets.
     */
    private static final String META = "{\"display_name\": \"题材\", \"attributes\": ["
            + "{\"attr_key\": \"genre\", \"attr_value\": \"wuxia\", \"display_name\": \"武侠\"},"
            + "{\"attr_key\": \"genre\", \"attr_value\": \"yanqing\", \"display_name\": \"言情\"}]},"
            + "{\"display_name\": \"状态\", \"attributes\": ["
            + "{\"attr_key\": \"status\", \"attr_value\": \"done\", \"display_name\": \"完结\"},"
            + "{\"attr_key\": \"status\", \"attr_value\": \"ongoing\", \"display_name\": \"连载\"}]}";

    /** Category 3: albums 301..323 (wuxia when even, done when a multiple of 3); album 301 has 12 tracks. */
    private static void audiobooks() throws Exception {
        // Album 300+i is wuxia when i is even and done when i is a multiple of 3, so only 306, 312
        // and 318 are both. Only album 301 gets tracks (12), and every other album gets none.
        String[] albums = new String[23];
        for (int i = 1; i <= 23; i++) {
            albums[i - 1] = album(300 + i, "\"genre\": \"" + (i % 2 == 0 ? "wuxia" : "yanqing") + "\", \"status\": \""
                    + (i % 3 == 0 ? "done" : "ongoing") + "\"", i == 1 ? 12 : 0);
        }
        catalog(category(3, "有声书", META, albums));
    }

    /** The album list as a tap on the category 有声书 opens it. */
    private static Activity albumList() {
        // Both extras are strings, matching what a tap in the category grid sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("categoryId", "3").putExtra("categoryName", "有声书");
        Activity activity = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String name(RecyclerView rv, int position) {
        return text(row(rv, position).findViewById(R.id.tv_book_name));
    }

    @Test
    public void albumListPagesOnAndRetriesAFailedPage() throws Exception {
        audiobooks();
        // The working catalog path is saved so it can be restored after one page is made to fail.
        String catalog = System.getProperty("ximalaya.catalog");
        Activity activity = albumList();
        RecyclerView list = activity.findViewById(R.id.recycler_book_list);
        assertEquals("有声书", text(activity.findViewById(R.id.title_bar_title)));
        // Row 0 shows the title, the intro and the play count 120000 rendered as 12.0万. Row 9 is
        // album 310, so a page holds ten albums.
        assertEquals(Arrays.asList("专辑301", "简介301", "12.0万"), texts(row(list, 0)));
        assertEquals("专辑310", name(list, 9));

        // Breaking the catalog and then scrolling to the footer makes the second page request
        // fail: a toast starting with "catalog unreadable" appears and the footer at position 10
        // turns into the retry prompt.
        brokenCatalog();
        toEnd(list);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("catalog unreadable"));
        assertEquals("加载失败，点击重试", text(row(list, 10)));
        System.setProperty("ximalaya.catalog", catalog);
        // With the path restored, clicking the footer retries page 2, and albums 311 to 320 fill
        // positions 10 to 19.
        row(list, 10).performClick();
        idle();
        assertEquals("专辑311", name(list, 10));
        assertEquals("专辑320", name(list, 19));

        // Page 3 holds the last three albums, 321 to 323, at positions 20 to 22, and position 23
        // becomes the 没有更多了 footer.
        toEnd(list);
        assertEquals("专辑323", name(list, 22));
        assertEquals("没有更多了", text(row(list, 23)));
        // Scrolling to the end again must not load anything more, so the count stays at 23 albums
        // plus the footer, 24 items.
        toEnd(list);
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void theFilterDrawerReloadsThroughTheMetadataAndATapOpensTheAlbum() throws Exception {
        audiobooks();
        Activity activity = albumList();
        RecyclerView list = activity.findViewById(R.id.recycler_book_list);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView rows = activity.findViewById(R.id.sort_recycler);
        // The title bar's right button opens the filter drawer at the end edge; frames draws 1000
        // ms of the animation so that the drawer has settled before isDrawerOpen is checked.
        activity.findViewById(R.id.title_bar_right).performClick();
        frames(activity, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The rows list each dimension's heading followed by its values, in metadata order.
        assertEquals(Arrays.asList("题材", "武侠", "言情", "状态", "完结", "连载"), texts(rows));
        RecyclerView genres = row(rows, 0).findViewById(R.id.recycler_list);
        // Tapping 言情 and then 武侠 must leave only 武侠 selected, so each dimension holds at most one
        // pick.
        tap(genres, 1);
        tap(genres, 0);
        assertTrue(row(genres, 0).isSelected());
        assertFalse(row(genres, 1).isSelected());
        // Picks 完结 (done) in the status row.
        tap((RecyclerView) row(rows, 1).findViewById(R.id.recycler_list), 0);
        activity.findViewById(R.id.txt_submit).performClick();
        frames(activity, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        // Submit reloads with genre wuxia and status done, which matches album 300+i only where i
        // is a multiple of 6: 306, 312 and 318. These fit one page, so position 3 is already the
        // footer.
        assertEquals(Arrays.asList("专辑306", "专辑312", "专辑318", "没有更多了"),
                Arrays.asList(name(list, 0), name(list, 1), name(list, 2), text(row(list, 3))));

        // cancel closes the drawer and keeps the list as it is
        activity.findViewById(R.id.title_bar_right).performClick();
        // With the drawer reopened, 言情 is tapped and then cancel is pressed. The list must neither
        // reload nor change: it still has 4 items with 专辑312 at position 1.
        frames(activity, 1000);
        tap(genres, 1);
        activity.findViewById(R.id.txt_cancel).performClick();
        frames(activity, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("专辑312", name(list, 1));

        // Position 1 is 专辑312, and the detail intent carries the whole Album parcelable under the
        // key "Album".
        tap(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("专辑312", ((Album) next.getParcelableExtra("Album")).getAlbumTitle());
    }

    /**
     * Returns the nested grid of values inside the filter row at position, scrolling that row into
     * view first.
     */
    private static RecyclerView grid(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.recycler_list);
    }

    @Test
    public void filterRowsScrolledOffAndBackKeepTheirPicksAndSpacing() throws Exception {
        // Eight dimensions of twelve values each, with display names "row-value". This makes the
        // rows list long enough that rows scroll off and their views are reused for later rows.
        String[] meta = new String[8];
        for (int r = 0; r < 8; r++) {
            String[] attrs = new String[12];
            for (int a = 0; a < 12; a++) {
                attrs[a] = "{\"attr_key\": \"k" + r + "\", \"attr_value\": \"v" + a + "\", \"display_name\": \"" + r + "-" + a + "\"}";
            }
            meta[r] = "{\"display_name\": \"维" + r + "\", \"attributes\": [" + String.join(",", attrs) + "]}";
        }
        catalog(category(3, "有声书", String.join(",", meta)));
        RecyclerView rows = albumList().findViewById(R.id.sort_recycler);
        // Picks value 1 of dimension 0 before its row scrolls away.
        tap(grid(rows, 0), 1);
        for (int r = 1; r < 7; r++) {
            row(rows, r); // scrolled row by row, so row views are recycled for later rows
        }
        // Picks value 2 of dimension 7 after rows 1 to 6 have passed, so row 7 likely reuses a
        // view from an earlier row.
        tap(grid(rows, 7), 2);
        // Back at row 0, the earlier pick is still selected, and its grid has exactly one spacing
        // decoration instead of a new one added on each bind.
        assertTrue(row(grid(rows, 0), 1).isSelected());
        assertEquals(1, grid(rows, 0).getItemDecorationCount());
        // The picks are keyed by filter row position, so the keys are 0 and 7.
        Map<Integer, Attributes> picks = ((BookFilterAdapter) rows.getAdapter()).getSelectedAttributes();
        assertEquals("[0, 7]", picks.keySet().toString());
        assertEquals("0-1", picks.get(0).getDisplayName());
        assertEquals("7-2", picks.get(7).getDisplayName());
    }

    @Test
    public void albumDetailShowsHeaderTabsIntroAndPagedChaptersAndATapOpensThePlayer() throws Exception {
        audiobooks();
        RecyclerView list = albumList().findViewById(R.id.recycler_book_list);
        // Row 0 is album 301, the only album with tracks.
        tap(list, 0);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        ActivityController<BookDetailActivity> controller = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        Activity detail = controller.get();
        idle();
        // The expected day is UPDATED formatted as yyyy-MM-dd in the JVM's default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(UPDATED));
        assertEquals("专辑详情", text(detail.findViewById(R.id.title_bar_title)));
        assertEquals("专辑301", text(detail.findViewById(R.id.tv_book_name)));
        assertEquals("主播301", text(detail.findViewById(R.id.tv_book_author)));
        assertEquals(day, text(detail.findViewById(R.id.tv_update_time)));
        ViewGroup tabs = detail.findViewById(R.id.tab_indicater);
        // The detail pager has two tabs, the intro and the chapter list.
        assertEquals(Arrays.asList("简介", "节目"), texts(tabs));
        assertEquals("简介301", text(detail.findViewById(R.id.tv_course_introduce)));

        tabs.getChildAt(1).performClick();
        idle();
        RecyclerView chapters = detail.findViewById(R.id.recycler_chapter);
        assertTrue(chapters.isShown());
        // Row 7 is track 30108: its title, the update day, 300 s shown as 05:00, and a play count
        // of 8 × 1500 = 12000 shown as 1.2万.
        assertEquals(Arrays.asList("章30108", day, "05:00", "1.2万"), texts(row(chapters, 7)));
        // The first chapter page holds ten tracks. Scrolling to the end loads 30111 and 30112, and
        // position 12 becomes the footer.
        toEnd(chapters);
        assertEquals("章30112", text(row(chapters, 11).findViewById(R.id.tv_chapter_name)));
        assertEquals("没有更多了", text(row(chapters, 12)));

        // Tapping position 2 (track 30103) must end, after 1000 ms, with the latest dialog closed
        // and the player started with the album id, the position and the track id as history
        // track.
        tap(chapters, 2);
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("301", play.getStringExtra("albumId"));
        assertEquals(2, play.getIntExtra("position", -1));
        assertEquals("30103", play.getStringExtra("historyTrackId"));

        // leaving the detail screen keeps the shared player playing
        XmPlayerManager.getInstance(detail).play();
        idle();
        controller.pause().stop().destroy();
        assertTrue(XmPlayerManager.getInstance(detail).isPlaying());
        XmPlayerManager.release();
    }

    @Test
    public void relatedAlbumsArePagedAndAFailureShowsItsMessage() throws Exception {
        audiobooks();
        // Related albums are requested by track id. For 30101 the list starts at album 302 and
        // pages by ten: 302 to 311, then 312 to 321, then 322 and 323, with the footer at position
        // 22.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookRecommendListActivity.class).putExtra("trackId", "30101");
        Activity activity = Robolectric.buildActivity(BookRecommendListActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list_recycler);
        assertEquals("相关推荐", text(activity.findViewById(R.id.title_bar_title)));
        assertEquals("专辑302", name(list, 0));
        toEnd(list);
        assertEquals("专辑321", name(list, 19));
        toEnd(list);
        assertEquals("专辑323", name(list, 21));
        assertEquals("没有更多了", text(row(list, 22)));

        // An unknown track id makes the request fail. Its message must be toasted as it is, and
        // the error state must show.
        intent.putExtra("trackId", "999");
        activity = Robolectric.buildActivity(BookRecommendListActivity.class, intent).setup().get();
        idle();
        assertEquals("unknown track 999", ShadowToast.getTextOfLatestToast());
        assertEquals("state_error", state(activity));
    }
}
