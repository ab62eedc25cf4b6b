// Stand-in for the Ximalaya open SDK's XmPlayerManager: plays a list of tracks through android.media.MediaPlayer.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per process. init() connects (the connected listeners are told on the main looper). A sound is
 * prepared with prepareAsync on the track's play URL and starts once prepared; while it plays the
 * listeners get onPlayProgress every second and the notification is shown under its id. At the end
 * of a sound the next one plays (after the last: the first again in PLAY_MODEL_LIST_LOOP, else
 * nothing). release() stops playback, removes the notification and forgets the instance.
 */
public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new ArrayList<>();
    private List<Track> playList = new ArrayList<>();
    private int index = -1;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private boolean connecting, connected, released;
    private int notificationId;
    private Notification notification;
    private boolean notificationShown;

    private MediaPlayer player;
    private Track loaded;
    private boolean prepared, playing, startWhenPrepared;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                progress(player.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context;
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            XmPlayerManager manager = instance;
            instance = null;
            manager.released = true;
            manager.stopPlayer();
            manager.handler.removeCallbacksAndMessages(null);
            manager.hideNotification();
            manager.connected = false;
            manager.listeners.clear();
            manager.connectListeners.clear();
        }
    }

    public void init() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        // Unlike the Ximalaya SDK, which connects to its player service at this point, this stub
        // starts no service and only reports the connection on the main looper's next turn.
        handler.post(() -> {
            connecting = false;
            connected = true;
            for (IConnectListener listener : connectListeners) {
                listener.onConnected();
            }
        });
    }

    public void init(int id, Notification notification) {
        setNotificationForNoCrash(id, notification);
        init();
    }

    public boolean isConnected() {
        return connected;
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /** Kept only: audio ads are not served here. */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.add(listener);
    }

    /** Shows this notification under this id while a sound plays (replacing the one given before). */
    public void setNotificationForNoCrash(int id, Notification notification) {
        hideNotification();
        notificationId = id;
        this.notification = notification;
        if (playing) {
            showNotification();
        }
    }

    public void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    /** Makes a copy of the list the play list, index its current sound, without starting it. */
    public void setPlayList(List<Track> list, int index) {
        playList = list == null ? new ArrayList<Track>() : new ArrayList<>(list);
        this.index = playList.isEmpty() ? -1 : Math.max(0, Math.min(index, playList.size() - 1));
        if (loaded != null && !loaded.equals(getCurrSound())) {
            stopPlayer();
        }
    }

    /** Makes the list the play list and plays the sound at index. */
    public void playList(List<Track> list, int index) {
        PlayableModel last = getCurrSound();
        setPlayList(list, index);
        if (loaded != null) {
            play();
        } else if (this.index >= 0) {
            switchTo(last, this.index);
        }
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getCurrentIndex() {
        return index;
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (player != null && prepared) {
            if (!playing) {
                startPlayback();
            }
        } else if (player != null) {
            startWhenPrepared = true;
        } else if (getCurrSound() != null) {
            switchTo(null, index);
        }
    }

    public void pause() {
        if (playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(tick);
        } else if (player != null && !prepared && startWhenPrepared) {
            startWhenPrepared = false;
        } else {
            return;
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayPause();
        }
    }

    public void playPre() {
        int size = playList.size();
        int pre = index > 0 ? index - 1 : playMode == PlayMode.PLAY_MODEL_LIST_LOOP ? size - 1 : -1;
        if (pre >= 0 && pre < size) {
            switchTo(getCurrSound(), pre);
        }
    }

    public void playNext() {
        int next = nextIndex();
        if (next >= 0) {
            switchTo(getCurrSound(), next);
        }
    }

    private int nextIndex() {
        if (index + 1 < playList.size()) {
            return index + 1;
        }
        return playMode == PlayMode.PLAY_MODEL_LIST_LOOP && !playList.isEmpty() ? 0 : -1;
    }

    /** Seeks the sound being played to this fraction (0 to 1) of its duration. */
    public void seekToByPercent(float percent) {
        if (player != null && prepared) {
            int position = (int) (player.getDuration() * Math.max(0f, Math.min(1f, percent)));
            player.seekTo(position);
            progress(position);
        }
    }

    private void progress(int position) {
        int duration = player.getDuration();
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayProgress(position, duration);
        }
    }

    private void switchTo(PlayableModel last, int newIndex) {
        stopPlayer();
        index = newIndex;
        Track track = playList.get(newIndex);
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundSwitch(last, track);
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onBufferingStart();
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        loaded = track;
        startWhenPrepared = true;
        mp.setOnPreparedListener(p -> {
            if (p == player) {
                onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                onComplete(p);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail(new XmPlayerException("MediaPlayer error " + what + "/" + extra + " on " + loaded.getPlayUrl()));
            }
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            for (IXmPlayerStatusListener listener : listeners) {
                if (p == player) {
                    listener.onBufferProgress(percent);
                }
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            for (IXmPlayerStatusListener listener : listeners) {
                if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart();
                } else if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingStop();
                }
            }
            return false;
        });
        try {
            mp.setDataSource(track.getPlayUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new XmPlayerException("cannot play " + track.getPlayUrl() + ": " + e));
        }
    }

    private void onPrepared() {
        prepared = true;
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onBufferingStop();
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundPrepared();
        }
        if (startWhenPrepared && !playing) {
            startPlayback();
        }
    }

    private void startPlayback() {
        player.start();
        playing = true;
        showNotification();
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayStart();
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void onComplete(MediaPlayer mp) {
        playing = false;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundPlayComplete();
        }
        // A listener may have switched the sound or released the player meanwhile.
        int next = nextIndex();
        if (!released && mp == player && next >= 0) {
            switchTo(getCurrSound(), next);
        }
    }

    private void fail(XmPlayerException exception) {
        playing = false;
        stopPlayer();
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onError(exception);
        }
    }

    /** Drops the MediaPlayer; listeners hear onPlayStop if a sound was playing. */
    private void stopPlayer() {
        handler.removeCallbacks(tick);
        boolean wasPlaying = playing;
        playing = false;
        prepared = false;
        loaded = null;
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            mp.release();
        }
        if (wasPlaying && !released) {
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayStop();
            }
        }
    }

    private void showNotification() {
        if (notification != null && !notificationShown) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
            notificationShown = true;
        }
    }

    private void hideNotification() {
        if (notificationShown) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            notificationShown = false;
        }
    }
}
