/*
 * Wraps a video's local path and offers static helpers that look up a video's media-store id and
 * its thumbnail file path, plus launchers for the local and streaming player activities.
 * getThumbnailPathForLocalFile relies on getFileId to turn a content URI into the row id that keys
 * the thumbnail query.
 */
package com.meldazo.aisal.mymedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.meldazo.aisal.activities.media.MyVideoPlayerActivity;
import com.meldazo.aisal.activities.media.MyVideoStreamingPlayerActivity;
import com.meldazo.aisal.mysystem.MySystem;

public class MyVideo {

    private Bitmap thumbnail = null;
    private String localPath;
    private MediaStore.Video video;
    /**
     * Projections for the two media-store queries below: the thumbnail file path column and the
     * video row id column.
     */
    public static String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA };
    public static String[] mediaColumns = new String[] {MediaStore.Video.Media._ID};


    public String getLocalPath() {
        return localPath;
    }


    public void setThumbnail(Bitmap thumb){
        thumbnail = thumb;
    }

    public void setFromMedia(MediaStore.Video vid){
        video = vid;
    }

    public void setFromLocalPath(String path){
        localPath = path;
    }

    public static  String getThumbnailPathForLocalFile(Activity activity, Uri fileUri) {

        long fileId = getFileId(activity, fileUri);

        // The returned bitmap is not kept; this call can make the media store create a micro
        // thumbnail, so the query below may find a row for the id.
        MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), fileId, MediaStore.Images.Thumbnails.MICRO_KIND, null );

        Cursor thumbCursor = activity.managedQuery(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

        // Returns null when no thumbnail row matches, including when getFileId found no video and
        // returned 0.
        if (thumbCursor.moveToFirst()) {
            return thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        return null;
    }
    public static long getFileId(Activity activity, Uri fileUri) {

        Cursor cursor = activity.managedQuery(fileUri, mediaColumns, null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            // The id is read as an int and widened to the long return type.
            return cursor.getInt(columnIndex);
        }
        return 0;
    }

    public static void showVideoStreaming(Context context, String url)
    {

        Intent intent = new Intent(context, MyVideoStreamingPlayerActivity.class);
        intent.putExtra("KEY_VIDEO_URL", url);
        // The intent is built from the given context but started through MySystem.context.
        MySystem.context.startActivity(intent);

        return;
    }

    public void showVideo(Context context)
    {
        Intent intent = new Intent(context, MyVideoPlayerActivity.class);
        intent.putExtra("KEY_VIDEO_PATH", localPath);
        // As in showVideoStreaming, the intent is started through MySystem.context rather than the
        // context argument.
        MySystem.context.startActivity(intent);

        return;
    }
}
