/*
 * Binds one play-history row. It reads the album snapshot stored in each history entry and shows
 * that album's cover, its last track title and its album title.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.utils.fresco.FrescoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;

import java.util.List;

/**
 * 书籍的播放历史列表
 */
public class BookHistoryListAdapter extends BaseQuickAdapter<PlayHistory, BaseViewHolder> {

    public BookHistoryListAdapter(int layoutResId, @Nullable List<PlayHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayHistory item) {
        bindHistory(helper, item);
    }

    protected void bindHistory(BaseViewHolder helper, PlayHistory item) {
        SimpleDraweeView imageBook = helper.getView(R.id.img_book);
        // The middle-size cover URL is loaded at a fixed pixel size taken from the x220 and y164
        // dimensions, the same size used by the book and recommendation lists.
        FrescoUtils.loadImage(imageBook, item.getHistoryAlbum().getAlbumCoverUrlMiddle(),
                mContext.getResources().getDimensionPixelSize(R.dimen.x220), mContext.getResources().getDimensionPixelSize(R.dimen.y164));

        // Empty titles are replaced by "" on the stored snapshot before display, so the text views
        // never receive null and the snapshot keeps the "" afterwards.
        if (TextUtils.isEmpty(item.getHistoryAlbum().getTrackTitle())) {
            item.getHistoryAlbum().setTrackTitle("");
        }
        helper.setText(R.id.tv_book_chapter, item.getHistoryAlbum().getTrackTitle());
        if (TextUtils.isEmpty(item.getHistoryAlbum().getAlbumTitle())) {
            item.getHistoryAlbum().setAlbumTitle("");
        }
        helper.setText(R.id.tv_book_name, item.getHistoryAlbum().getAlbumTitle());
    }
}
