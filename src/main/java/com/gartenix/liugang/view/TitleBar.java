/*
 * Compound view that inflates view_title_bar into itself and keeps the back text, title text and
 * right image it finds there. The setters only change those children, so they can be called any
 * time after construction. The right image is shown only by setRightImageView, which also sets its
 * size.
 */
package com.gartenix.liugang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.liugang.R;

/**
 * 标题栏：左侧返回、居中标题、右侧可选图标
 */
public class TitleBar extends RelativeLayout {
    private TextView backView, titleView;
    private ImageView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backView = (TextView) findViewById(R.id.title_bar_back);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightView = (ImageView) findViewById(R.id.title_bar_right);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * 显示右侧图标，宽高为像素
     */
    public void setRightImageView(Drawable drawable, int width, int height) {
        rightView.setImageDrawable(drawable);
        // The cast relies on the image sitting directly under this RelativeLayout. Width and
        // height are taken as pixels, so callers convert from dp first.
        LayoutParams params = (LayoutParams) rightView.getLayoutParams();
        params.width = width;
        params.height = height;
        rightView.setLayoutParams(params);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightClick(final OnRightClick onRightClick) {
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick.onItemClick(v);
            }
        });
    }

    public interface OnRightClick {
        void onItemClick(View view);
    }
}
