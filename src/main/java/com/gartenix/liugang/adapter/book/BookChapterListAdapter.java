/*
 * Binds one chapter row per audio track, showing its title, update date, duration and play count,
 * each formatted through the app's TimeUtils and ToolUtil helpers.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.utils.TimeUtils;
import com.gartenix.liugang.utils.ToolUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 书籍的章节列表
 */

public class BookChapterListAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {

    public BookChapterListAdapter(int layoutResId, @Nullable List<Track> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        bindChapter(helper, item);
    }

    protected void bindChapter(BaseViewHolder helper, Track item) {
        //设置章节文字
        if (TextUtils.isEmpty(item.getTrackTitle())) {
            // The fix is written back to the track, so later reads of the same object see ""
            // rather than null.
            item.setTrackTitle("");
        }
        helper.setText(R.id.tv_chapter_name, item.getTrackTitle());
        // updatedAt is formatted with TimeUtils.dateFormat as the pattern; duration and play count
        // each go through their own formatter.
        helper.setText(R.id.tv_date, TimeUtils.formatTime(item.getUpdatedAt(), TimeUtils.dateFormat));
        helper.setText(R.id.tv_play_duration, TimeUtils.formatDuration(item.getDuration()));
        helper.setText(R.id.tv_play_count, ToolUtil.formatCount(item.getPlayCount()));
    }
}
