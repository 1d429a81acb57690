/*
 * Activity that finishes itself in onCreate, so it shows nothing; it declares public intent-extra
 * keys for a PDF URL, a name and an SD name.
 */
package com.meldazo.aisal.activities.media;

import android.app.Activity;
import android.os.Bundle;

public class MyPdfActivity extends Activity
{
	public static String KEY_PDF_FILE_URL = "KEY_PDF_FILE_URL";
	public static String KEY_PDF_FILE_NAME = "KEY_PDF_FILE_NAME";
	public static String KEY_PDF_FILE_SD_NAME = "KEY_PDF_FILE_SD_NAME";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // finish() runs right after super.onCreate, before any layout is set.
        finish();
    }
    
    @Override
    public void onBackPressed()
    {
		super.onBackPressed();
    }

    private void openPdfOnSD(String pdfFile)
    {
    }
    
	private void openPdfFromUrl(String pdfUrl)
    {
    }

    private void openPdf(String fileName)
    {
    }        
}
