/*
 * Binds the chapter list on the playback screen and marks as selected each row whose track equals
 * the player's current track.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * 书籍的播放界面的章节列表
 */
public class BookPlayChapterListAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {
    private XmPlayerManager playerManager;


    public BookPlayChapterListAdapter(XmPlayerManager playerManager, int layoutResId, @Nullable List<Track> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        bindPlayChapter(helper, item);
    }

    protected void bindPlayChapter(BaseViewHolder helper, Track item) {
        // The field is filled here, on every bind, from the player's shared instance for this
        // context.
        playerManager = XmPlayerManager.getInstance(mContext);
        if (TextUtils.isEmpty(item.getTrackTitle())) {
            item.setTrackTitle("");
        }
        helper.setText(R.id.tv_chapter_name, item.getTrackTitle());
        // The match uses the track's equals against getCurrSound(). The non-matching branch clears
        // any selected state left on a recycled view.
        if (item.equals(playerManager.getCurrSound())) {
            helper.getView(R.id.tv_chapter_name).setSelected(true);
        } else {
            helper.getView(R.id.tv_chapter_name).setSelected(false);
        }
    }
}
