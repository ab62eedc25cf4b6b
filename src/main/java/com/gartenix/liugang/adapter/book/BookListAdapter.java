/*
 * Binds one album row in a book list, showing the title, intro, cover image and play count. Each
 * empty text field is set to "" on the album itself, so the view is always given a string and the
 * album keeps that value afterwards.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.utils.ToolUtil;
import com.gartenix.liugang.utils.fresco.FrescoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * 书籍的列表
 */
public class BookListAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public BookListAdapter(int layoutResId, @Nullable List<Album> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        bindAlbum(helper, item);
    }

    protected void bindAlbum(BaseViewHolder helper, Album item) {
        if (TextUtils.isEmpty(item.getAlbumTitle())) {
            item.setAlbumTitle("");
        }
        helper.setText(R.id.tv_book_name, item.getAlbumTitle());
        if (TextUtils.isEmpty(item.getAlbumIntro())) {
            item.setAlbumIntro("");
        }
        helper.setText(R.id.tv_book_mark, item.getAlbumIntro());
        SimpleDraweeView imageBook = helper.getView(R.id.img_book);
        // The middle-size cover is loaded at the pixel size of the x220 by y164 dimensions.
        FrescoUtils.loadImage(imageBook, item.getCoverUrlMiddle(),
                mContext.getResources().getDimensionPixelSize(R.dimen.x220), mContext.getResources().getDimensionPixelSize(R.dimen.y164));
        // The play count goes through formatCountLong, unlike the chapter list, which formats
        // track play counts with formatCount.
        helper.setText(R.id.tv_book_play_count, ToolUtil.formatCountLong(item.getPlayCount()));
    }
}
