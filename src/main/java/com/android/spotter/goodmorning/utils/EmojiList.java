package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Views;

import java.io.IOException;

/**
 * Panel for picking an emoji: setEmojiList shows the sticker images of the assets' stickers folder,
 * and a tap hands that sticker to onSelectEmoji. Subclasses must implement onCloseEmoji and
 * onSelectEmoji.
 */
public abstract class EmojiList extends RelativeLayout implements View.OnClickListener {

    Context mContext;
    LinearLayout llEmojiList;
    RelativeLayout rlCloseEmojiList;

    Views mViews;

    public EmojiList(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        this.mContext = context;
        this.mViews = views;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so root layout params from the XML are ignored
        // when it is added below.
        View mView = mInflater.inflate(R.layout.layout_emoji, null);

        rlCloseEmojiList = mView.findViewById(R.id.rl_close_emoji_list);
        llEmojiList = mView.findViewById(R.id.ll_emoji_list);


        rlCloseEmojiList.setOnClickListener(this);

        // Runs during construction, before mView is attached, so an override must not depend on
        // this view being in a window, or on subclass fields that are not yet initialized.
        setEmojiList();


        addView(mView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close_emoji_list:
                onCloseEmoji();
                break;
        }
    }

    /**
     * A listener that does nothing, usable to absorb clicks without taking any action.
     */
    class EmptyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    public abstract void onCloseEmoji();

    public abstract void onSelectEmoji(Bitmap emojiBitmap);

    /**
     * One row per image in the assets' stickers folder, each tagged with its file name.
     */
    public void setEmojiList() {
        try {
            for (String sticker : mContext.getAssets().list("stickers")) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.item_imoji_list, null);
                ImageView iv_emoji = view.findViewById(R.id.iv_emoji);
                iv_emoji.setImageBitmap(Functions.getBitmapFromAsset(mContext, "stickers/" + sticker));
                view.setTag(sticker);
                view.setOnClickListener(new StickerClickListener());
                llEmojiList.addView(view);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row's tag holds the sticker's file name; its own bitmap is loaded again for the layer.
     */
    class StickerClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            onSelectEmoji(Functions.getBitmapFromAsset(mContext, "stickers/" + view.getTag()));
        }
    }

}
