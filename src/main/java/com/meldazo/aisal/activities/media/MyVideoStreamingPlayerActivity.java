/*
 * Streams a video from the URL in the KEY_VIDEO_URL intent extra, and closes the activity when
 * playback ends. onCreate reads the URL, inflates the player layout and attaches a MediaController
 * to the VideoView. It then sends message 1 to the Handler, which parses the URL into a Uri, hands
 * it to the VideoView and starts it. The separate MediaPlayer field is created with the activity
 * and released in onDestroy.
 */
package com.meldazo.aisal.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.MediaController;
import android.widget.VideoView;

import com.meldazo.aisal.R;

public class MyVideoStreamingPlayerActivity extends Activity implements SurfaceHolder.Callback
{
	public final static String KEY_VIDEO_URL = "KEY_VIDEO_URL";
	
	private String videoUrl;
	private VideoView _UIVideo;
	
	MediaPlayer _mediaPlayer = new MediaPlayer();
	SurfaceHolder _videoHolder;
	private boolean hasActiveHolder = false;
	
	/**
	 * Built while the activity is constructed, so it uses the main thread's looper; only message 1
	 * starts playback.
	 */
	Handler handler = new Handler(){@Override
	    public void handleMessage(Message msg){
			if(msg.what == 1) {
				Uri video = Uri.parse(videoUrl);
				_UIVideo.setVideoURI(video);
				_UIVideo.requestFocus();
				_UIVideo.start();
				_UIVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// Closes the player once the stream completes.
						finish();
					}
				});
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_video_player);
		
		Intent intent = getIntent();
		videoUrl = intent.getStringExtra(KEY_VIDEO_URL);
		
		_UIVideo = findViewById(R.id.VideoPlayerView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(_UIVideo);

		_UIVideo.setMediaController(mediaController);

		// Queued instead of run inline, so playback begins after onCreate returns, when videoUrl
		// has already been read.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		_mediaPlayer.release();
	}
	
	
	private void playVideo()
	{
		try 
		{
			_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			_mediaPlayer.setDataSource(videoUrl);
			_mediaPlayer.setDisplay(_videoHolder);
			_mediaPlayer.prepare();
			_mediaPlayer.start();
			_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            public void onCompletion(MediaPlayer mp) {
	            	mp.stop();
	                finish();
	            }
	        });
		} 
	    catch (Exception e) 
	    {
	      e.printStackTrace();
	    }
	}
		

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
