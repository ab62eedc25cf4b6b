// Stand-in for the Ximalaya open SDK's CommonRequest: the data requests, answered from the JSON catalog (see Catalog).
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.history.HistoryAlbum;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaDataList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each request reads the catalog, computes its answer from the parameters and posts it to the main
 * looper; {@link #release()} drops the answers not yet delivered. Paging: "page" (from 1, default 1)
 * and "count" (default 20); a page past the end is empty. An unknown or missing id answers
 * onError(ERROR_NOT_FOUND, ..), a catalog that can't be read or parsed onError(ERROR_CATALOG, ..).
 * The play history lives in memory, newest first, one entry per album.
 */
public final class CommonRequest {
    public static final int ERROR_NOT_FOUND = 404;
    public static final int ERROR_CATALOG = 500;
    private static final int DEFAULT_COUNT = 20;

    private static final List<PlayHistory> HISTORY = new ArrayList<>();
    private static Handler handler;

    private CommonRequest() {
    }

    private interface Query<T> {
        T run(Catalog catalog);
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static <T> void answer(final IDataCallBack<T> callBack, Query<T> query) {
        Runnable delivery;
        try {
            final T result = query.run(Catalog.read());
            delivery = () -> callBack.onSuccess(result);
        } catch (Catalog.NotFound e) {
            delivery = () -> callBack.onError(ERROR_NOT_FOUND, e.getMessage());
        } catch (IOException | JsonParseException e) {
            delivery = () -> callBack.onError(ERROR_CATALOG, "catalog unreadable: " + e.getMessage());
        }
        handler().post(delivery);
    }

    /** Drops every answer not yet delivered. */
    public static void release() {
        handler().removeCallbacksAndMessages(null);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int count(Map<String, String> params) {
        int count = number(params.get("count"), DEFAULT_COUNT);
        return count > 0 ? count : DEFAULT_COUNT;
    }

    private static <T> List<T> page(List<? extends T> all, int page, int count) {
        int from = (Math.max(page, 1) - 1) * count;
        List<T> result = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + count; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static <T> List<T> page(List<? extends T> all, Map<String, String> params) {
        return page(all, number(params.get("page"), 1), count(params));
    }

    /** Every category, in catalog order. */
    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        answer(callBack, catalog -> new CategoryList(new ArrayList<Category>(catalog.categories)));
    }

    /** The filter rows of category_id. */
    public static void getMetadataList(Map<String, String> params, IDataCallBack<MetaDataList> callBack) {
        answer(callBack, catalog -> new MetaDataList(catalog.category(params.get("category_id")).metadata));
    }

    /** A page of category_id's albums (calc_dimension is taken as catalog order). */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, catalog -> new AlbumList(page(catalog.category(params.get("category_id")).albums, params)));
    }

    /** A page of category_id's albums having every pair of metadata_attributes "k1:v1;k2:v2" (none: all). */
    public static void getMetadataAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, catalog -> {
            List<Album> hits = new ArrayList<>();
            for (Catalog.Alb album : catalog.category(params.get("category_id")).albums) {
                if (hasAttributes(album, params.get("metadata_attributes"))) {
                    hits.add(album);
                }
            }
            return new AlbumList(page(hits, params));
        });
    }

    private static boolean hasAttributes(Catalog.Alb album, String attributes) {
        if (attributes == null) {
            return true;
        }
        for (String pair : attributes.split(";")) {
            int colon = pair.indexOf(':');
            if (pair.trim().isEmpty()) {
                continue;
            }
            String key = colon < 0 ? pair : pair.substring(0, colon);
            String value = colon < 0 ? "" : pair.substring(colon + 1);
            if (!value.equals(album.attributes.get(key))) {
                return false;
            }
        }
        return true;
    }

    /** A page of album_id's tracks. */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        answer(callBack, catalog -> new TrackList(page(catalog.album(params.get("album_id")).tracks, params)));
    }

    /** The page of "count" tracks of album_id holding track_id, its number and the album's track total. */
    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callBack) {
        answer(callBack, catalog -> {
            Catalog.Alb album = catalog.album(params.get("album_id"));
            int index = album.tracks.indexOf(catalog.track(album, params.get("track_id")));
            int count = count(params);
            int pageId = index / count + 1;
            return new LastPlayTrackList(pageId, album.tracks.size(), page(album.tracks, pageId, count));
        });
    }

    /** A page of the other albums in the category of trackId's album. */
    public static void getRelativeAlbumsUseTrackId(Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        answer(callBack, catalog -> {
            Catalog.Alb own = catalog.albumOfTrack(params.get("trackId"));
            List<Album> others = new ArrayList<>();
            for (Catalog.Alb album : own.category.albums) {
                if (album != own) {
                    others.add(album);
                }
            }
            return new RelativeAlbums(page(others, params));
        });
    }

    /** Records that track_id of album_id was played (content_type, default 1): it becomes the album's history entry, first. */
    public static void uploadHistory(Map<String, String> params, IDataCallBack<PostResponse> callBack) {
        answer(callBack, catalog -> {
            Catalog.Alb album = catalog.album(params.get("album_id"));
            Track track = catalog.track(album, params.get("track_id"));
            synchronized (HISTORY) {
                for (Iterator<PlayHistory> it = HISTORY.iterator(); it.hasNext(); ) {
                    if (it.next().getHistoryAlbum().getAlbumId() == album.getId()) {
                        it.remove();
                    }
                }
                HISTORY.add(0, new PlayHistory(number(params.get("content_type"), 1), new HistoryAlbum(album.getId(),
                        album.getAlbumTitle(), album.getCoverUrlMiddle(), track.getDataId(), track.getTrackTitle())));
            }
            return new PostResponse();
        });
    }

    /** A page of the play history, newest first. */
    public static void getPlayHistoryByUid(Map<String, String> params, IDataCallBack<PlayHistoryList> callBack) {
        answer(callBack, catalog -> {
            synchronized (HISTORY) {
                return new PlayHistoryList(page(HISTORY, params));
            }
        });
    }
}
