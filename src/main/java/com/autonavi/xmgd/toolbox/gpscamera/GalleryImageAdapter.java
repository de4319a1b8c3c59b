/*
 * Supplies a Gallery with one framed ImageView per bitmap in the given ImageExplorer's list. The
 * count follows that list's size, and each position serves as both the item and its id.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.autonavi.xmgd.navigator.toc.R;

// 相册
public final class GalleryImageAdapter extends BaseAdapter {

    /**
     * The explorer's list is read live on every getCount and getView; no copy of it is kept here.
     */
    private ImageExplorer explorer;
    private Context context;

    public GalleryImageAdapter(ImageExplorer imageExplorer, Context context) {
        explorer = imageExplorer;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return explorer.bitmaps.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a fresh ImageView.
        ImageView imageView = new ImageView(context);

        imageView.setImageBitmap((Bitmap) explorer.bitmaps.get(position));
        imageView.setAdjustViewBounds(true);
        // -2 is WRAP_CONTENT for both sides, so together with adjusted bounds the view takes the
        // bitmap's own size.
        imageView.setLayoutParams(new Gallery.LayoutParams(-2, -2));
        imageView.setBackgroundResource(R.drawable.picture_frame);

        return imageView;
    }
}
