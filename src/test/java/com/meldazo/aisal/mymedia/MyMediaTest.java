/*
 * Checks the media helpers. MyImage scales a file or bitmap to a maximum size and a thumbnail
 * size, yields base64 data, and shows the image in a popup that closes on click. MyVideo and MyPdf
 * start their screens with the path or URL passed as an extra. Each video screen is then built
 * from the captured intent to check that the value reaches its VideoView.
 */
package com.meldazo.aisal.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.meldazo.aisal.AppTestSupport;
import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.media.MyPdfActivity;
import com.meldazo.aisal.activities.media.MyVideoPlayerActivity;
import com.meldazo.aisal.activities.media.MyVideoStreamingPlayerActivity;
import com.meldazo.aisal.activities.system.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Media: images from a file or a bitmap, the video players and the PDF screen. */
@RunWith(RobolectricTestRunner.class)
public class MyMediaTest {

    @Test
    public void imageScalesMakesThumbnailAndBase64AndShowsItInAPopup() throws Exception {
        MyMainActivity main = AppTestSupport.startApp();
        // A 400×200 PNG is written to the cache directory so that setFromLocalPath has a real file
        // to decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyImage fromFile = new MyImage();
        fromFile.setFromLocalPath(file.getPath());
        // With a maximum of 100 the 400×200 source keeps its 2:1 ratio and becomes 100×50. A
        // thumbnail size of 20 gives 20×10.
        fromFile.setMaxImageSize(100);
        fromFile.setThumbnailSize(20);
        assertEquals("100x50", size(fromFile.getImage()));
        assertEquals("20x10", size(fromFile.getThumbnail()));
        // getData is base64 of the scaled image: decoding it gives 100×50, not the 400×200
        // original.
        byte[] png = Base64.decode(fromFile.getData(), Base64.DEFAULT);
        assertEquals("100x50", size(BitmapFactory.decodeByteArray(png, 0, png.length)));
        MyImage missing = new MyImage();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a phone: no bitmap from a missing file
        missing.setFromLocalPath(new File(file.getParent(), "assente.png").getPath());
        missing.setMaxImageSize(100);
        // With no decodable file, both the image and its base64 data are null rather than an
        // error.
        assertNull(missing.getImage());
        assertNull(missing.getData());

        MyImage fromBitmap = new MyImage();
        fromBitmap.setFromImage(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888));
        // The thumbnail size 60 equals the longer side of the 30×60 bitmap, so no scaling is
        // needed. assertSame shows that the same Bitmap object is returned as the thumbnail.
        fromBitmap.setThumbnailSize(60);
        assertSame(fromBitmap.getImage(), fromBitmap.getThumbnail());
        // The popup is found as the application's latest popup window, and its content view is the
        // ImageView holding the bitmap.
        fromBitmap.showImage(main, main.findViewById(R.id.container));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView shown = (ImageView) popup.getContentView();
        assertEquals("30x60", size(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        // A click on the shown image dismisses the popup.
        shown.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void videoAndPdfOpenTheirScreensWithTheirExtras() {
        MyMainActivity main = AppTestSupport.startApp();
        // Activities started while the app launched are cleared, so each getNextStartedActivity
        // below returns the one started by the call just before it.
        Shadows.shadowOf(main).clearNextStartedActivities();

        MyVideo video = new MyVideo();
        video.setFromLocalPath("/sdcard/esercizi.mp4");
        video.showVideo(main);
        Intent i = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyVideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        // The player is built from the captured intent, so the path extra must survive into the
        // activity and reach its VideoView.
        MyVideoPlayerActivity player = Robolectric.buildActivity(MyVideoPlayerActivity.class, i).setup().get();
        AppTestSupport.idle();
        VideoView view = player.findViewById(R.id.VideoPlayerView);
        assertEquals("/sdcard/esercizi.mp4", Shadows.shadowOf(view).getVideoPath());

        // Streaming takes the URL directly through a static call. Its player sets a URI rather
        // than a path on the VideoView.
        MyVideo.showVideoStreaming(main, "https://esempio.it/video.mp4");
        i = Shadows.shadowOf(main).getNextStartedActivity();
        MyVideoStreamingPlayerActivity streaming = Robolectric.buildActivity(MyVideoStreamingPlayerActivity.class, i).setup().get();
        AppTestSupport.idle();
        view = streaming.findViewById(R.id.VideoPlayerView);
        assertEquals("https://esempio.it/video.mp4", Shadows.shadowOf(view).getVideoURIString());

        MyPdf pdf = new MyPdf();
        pdf.setFromWebUrl("https://esempio.it/foglietto.pdf");
        pdf.showPdf(main);
        i = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyPdfActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://esempio.it/foglietto.pdf", i.getStringExtra(MyPdfActivity.KEY_PDF_FILE_URL));
        // The same MyPdf switched to a local path is sent under a different extra key,
        // KEY_PDF_FILE_SD_NAME instead of KEY_PDF_FILE_URL.
        pdf.setFromLocalPath("/sdcard/foglietto.pdf");
        pdf.showPdf(main);
        assertEquals("/sdcard/foglietto.pdf", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra(MyPdfActivity.KEY_PDF_FILE_SD_NAME));
    }

    /**
     * Formats a bitmap as "width×height", e.g. "100x50", so that sizes compare as one string.
     */
    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }
}
