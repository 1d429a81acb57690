/*
 * Opens a PDF in MyPdfActivity from either a local path or a web address, passing the chosen
 * source as an intent extra.
 */
package com.meldazo.aisal.mymedia;

import android.content.Context;
import android.content.Intent;

import com.meldazo.aisal.activities.media.MyPdfActivity;

import org.apache.commons.lang3.StringUtils;

public class MyPdf {

    private String localPath;
    private String webUrl;

    public String getLocalPath() {
        return localPath;
    }

    public void setFromLocalPath(String path){
        localPath = path;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setFromWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void showPdf(Context context)
    {
        // The local path wins when both are set; when both are blank, showPdf starts nothing.
        if(!StringUtils.isBlank(localPath)) {
            Intent intentPdf = new Intent(context, MyPdfActivity.class);
            // Each source goes under its own extra key, so the activity can tell a file from a
            // URL.
            intentPdf.putExtra(MyPdfActivity.KEY_PDF_FILE_SD_NAME, localPath);
            context.startActivity(intentPdf);
        }
        else if(!StringUtils.isBlank(webUrl)) {
            Intent intentPdf = new Intent(context, MyPdfActivity.class);
            intentPdf.putExtra(MyPdfActivity.KEY_PDF_FILE_URL, webUrl);
            context.startActivity(intentPdf);
        }
        return;
    }

}
