/*
 * Stand-in for com.zolad.zoominimageview.ZoomInImageView, a zoomable ImageView library that no
 * registry reachable here serves. This is a plain ImageView with the constructors the app uses
 * (ImageAdapter and UploadHomeworkActivity build it in code with a Context); it does not zoom.
 */
package com.zolad.zoominimageview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomInImageView extends AppCompatImageView {

    public ZoomInImageView(Context context) {
        super(context);
    }
}
