/*
 * Turns Base64 image data into a full-screen PopupWindow. getImageDialog decodes the text to bytes
 * and then to a bitmap shown in a black ImageView, and wraps that view in an ImagePopupWindow that
 * closes when tapped. The caller is responsible for showing the returned window.
 */
package com.meldazo.aisal.myutils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class DialogUtils {

    // Full-screen popup showing one image; a tap closes it.
    public static class ImagePopupWindow extends PopupWindow {

        public enum LoadTypes {
            /**
             * getImageDialog decodes Base64 no matter which value loadType holds.
             */
            LOAD_FROM_BASE64
        }

        ImagePopupWindow(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public static ImagePopupWindow getImageDialog(Context context, String data, ImagePopupWindow.LoadTypes loadType) {
        MyUtils.logCurrentMethod("DialogUtils:getImageDialog");
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        // decodeByteArray returns null for bytes that are not an image, which leaves the view
        // empty. Invalid Base64 makes Base64.decode throw IllegalArgumentException.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        return new ImagePopupWindow(imageView);
    }
}
