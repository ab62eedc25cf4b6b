// Stand-in for the Ximalaya open platform's server data: reads the JSON catalog that CommonRequest answers from.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaData;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog file: its path is the system property {@code ximalaya.catalog} (read at every request;
 * default {@code stubs/ximalaya/catalog.json}, relative to the working directory). UTF-8 JSON:
 * <pre>
 * {"categories": [{
 *    "id": 3, "category_name": "有声书",
 *    "metadata": [{"display_name": "题材",
 *                  "attributes": [{"attr_key": "genre", "attr_value": "wuxia", "display_name": "武侠"}]}],
 *    "albums": [{
 *       "id": 1001, "album_title": "...", "album_intro": "...", "cover_url_middle": "http://...",
 *       "play_count": 120000, "updated_at": 1500000000000,
 *       "announcer": {"nickname": "...", "avatar_url": "http://..."},
 *       "attributes": {"genre": "wuxia", "status": "done"},
 *       "tracks": [{"id": 200101, "track_title": "...", "track_intro": "...", "duration": 300,
 *                   "play_count": 800, "cover_url_large": "http://...",
 *                   "play_url": "http://127.0.0.1/a.mp3", "updated_at": 1500000000000}]}]}]}
 * </pre>
 * Times are epoch milliseconds, durations seconds. Category ids, album ids and track ids are each unique
 * in the catalog; the order of the lists is the order of the answers. Any field may be left out.
 * An album's "attributes" are the key/value pairs that metadata_attributes filters on.
 */
final class Catalog {
    static final class Cat extends Category {
        List<MetaData> metadata;
        List<Alb> albums;
    }

    static final class Alb extends Album {
        Map<String, String> attributes;
        List<Track> tracks;
        transient Cat category;
    }

    /** An id the catalog doesn't hold. */
    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    List<Cat> categories;

    static Catalog read() throws IOException {
        String path = System.getProperty("ximalaya.catalog", "stubs/ximalaya/catalog.json");
        Catalog catalog;
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            catalog = GSON.fromJson(reader, Catalog.class);
        }
        if (catalog == null) {
            throw new IOException("empty catalog " + path);
        }
        if (catalog.categories == null) {
            catalog.categories = new ArrayList<>();
        }
        for (Cat cat : catalog.categories) {
            if (cat.metadata == null) {
                cat.metadata = new ArrayList<>();
            }
            if (cat.albums == null) {
                cat.albums = new ArrayList<>();
            }
            for (Alb album : cat.albums) {
                album.category = cat;
                if (album.attributes == null) {
                    album.attributes = new HashMap<>();
                }
                if (album.tracks == null) {
                    album.tracks = new ArrayList<>();
                }
            }
        }
        return catalog;
    }

    private static long id(String value, String what) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            throw new NotFound("unknown " + what + " " + value);
        }
    }

    Cat category(String id) {
        long want = id(id, "category");
        for (Cat cat : categories) {
            if (cat.getId() == want) {
                return cat;
            }
        }
        throw new NotFound("unknown category " + id);
    }

    Alb album(String id) {
        long want = id(id, "album");
        for (Cat cat : categories) {
            for (Alb album : cat.albums) {
                if (album.getId() == want) {
                    return album;
                }
            }
        }
        throw new NotFound("unknown album " + id);
    }

    Track track(Alb album, String id) {
        long want = id(id, "track");
        for (Track track : album.tracks) {
            if (track.getDataId() == want) {
                return track;
            }
        }
        throw new NotFound("unknown track " + id + " in album " + album.getId());
    }

    Alb albumOfTrack(String id) {
        for (Cat cat : categories) {
            for (Alb album : cat.albums) {
                try {
                    track(album, id);
                    return album;
                } catch (NotFound ignored) {
                    // not in this album
                }
            }
        }
        throw new NotFound("unknown track " + id);
    }
}
