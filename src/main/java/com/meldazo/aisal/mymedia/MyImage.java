/*
 * Holds one picture that can come from an in-memory bitmap or a file path, and lazily produces a
 * size-capped bitmap, a string encoding of it and a thumbnail. getData and getThumbnail both fall
 * back to getImage, which loads from the path only when no bitmap is set, and each result is kept
 * in a field once it is produced. Size limits must be set before the first getData call, because
 * the stored string is returned as is afterwards.
 */
package com.meldazo.aisal.mymedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.meldazo.aisal.myutils.DialogUtils;
import com.meldazo.aisal.myutils.ImageUtils;

import org.apache.commons.lang3.StringUtils;

public class MyImage {

    /**
     * Result of getData; once non-null it is returned without re-encoding, even if the bitmap or
     * the size limit changes later.
     */
    private String imageData;
    private String localPath;
    private Bitmap image;
    private Bitmap thumbnail;
    private int maxImageSize = 0;
    private int thumbnailSize = 0;

    public String getLocalPath() {
        return localPath;
    }
    public void setFromImage(Bitmap img){
        image = img;
    }

    public void setFromLocalPath(String path){
        localPath = path;
    }

    public String getData(){
        if(imageData!=null)
            return imageData;
        if(image==null){
            image =getImage();
        }
        if(image!=null){
            imageData= ImageUtils.bitmapToString(image);
            return imageData;
        }
        return null;
    }

    public Bitmap getImage(){
        if(image!=null) {
            // A limit of 0 turns scaling off; otherwise a 1600x1200 bitmap with limit 800 is
            // rescaled and stored back, so later calls get the smaller one.
            if(maxImageSize>0 && (image.getWidth()>maxImageSize || image.getHeight()>maxImageSize))
            {
                image = ImageUtils.scaleImage(image, maxImageSize);
            }
            return image;
        }
        else if(!StringUtils.isBlank(localPath)){
            image = ImageUtils.loadBitmapFromFile(localPath);
            if(image!=null && maxImageSize>0 && (image.getWidth()>maxImageSize || image.getHeight()>maxImageSize))
            {
                image = ImageUtils.scaleImage(image, maxImageSize);
            }
        }
        return image;
    }
    public void setMaxImageSize(int size){
        maxImageSize=size;
    }

    public void setThumbnailSize(int size){
        thumbnailSize = size;
    }

    public Bitmap getThumbnail(){
        if(thumbnail!=null)
            return thumbnail;
        // A bitmap set through setFromImage is used here as stored, so the thumbnail is taken from
        // it without the maxImageSize step.
        if(image==null){
            image=getImage();
        }
        if(image!=null){
            // With thumbnailSize 200, an 800x600 image is scaled; a 150x100 image, or any image
            // when the size is 0, is reused as the same bitmap object.
            if(thumbnailSize>0&&(image.getHeight()> thumbnailSize ||image.getWidth()> thumbnailSize)) {
                thumbnail = ImageUtils.scaleImage(image, thumbnailSize);
                return thumbnail;
            }
            else{
                thumbnail = image;
                return image;
            }
       }
        return null;
    }
    public void showImage(Context context, View view){
        DialogUtils.getImageDialog(
                context,
                getData(), DialogUtils.ImagePopupWindow.LoadTypes.LOAD_FROM_BASE64).showAtLocation(view, Gravity.CENTER, 0, 0);
        return;
    }

}
