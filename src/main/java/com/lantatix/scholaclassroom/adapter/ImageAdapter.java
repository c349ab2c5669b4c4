/*
 * Feeds a list or grid of zoomable images, one per file name, fetched from the server through
 * Glide. getView reuses a recycled view when it gets one, and otherwise builds a fixed-size
 * ZoomInImageView. It then turns the file name into a full address with
 * ApiClientForServerUrl.downloadUrl and loads it.
 */
package com.lantatix.scholaclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantatix.scholaclassroom.retrofit.ApiClientForServerUrl;
import com.zolad.zoominimageview.ZoomInImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mis_fotos;

    /**
     * The file-name list is kept by reference, and getCount reads its size.
     */
    public ImageAdapter(Context c, ArrayList<String> fotos) {
        mContext = c;
        mis_fotos = fotos;
        notifyDataSetChanged();
    }

    public ImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return mis_fotos.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        ZoomInImageView imageView;
        if (convertView == null) {
            imageView = new ZoomInImageView(mContext);
            // New views are 400 by 400 pixels, with 10 px top and 6 px bottom padding. Recycled
            // views keep these settings, since only new ones set them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(400, 400));
            imageView.setPadding(0, 10, 0, 6);
        } else {
            imageView = (ZoomInImageView) convertView;

        }

        String fileName = mis_fotos.get(position);

        String fullPath=ApiClientForServerUrl.downloadUrl(mContext, fileName);

            // Disk and memory caching are both turned off, so every bind fetches the image again.
            // A file replaced on the server under the same name shows its new content.
            Glide.with(mContext)
                    .load(fullPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);


            return imageView;

    }


}
