/*
 * Plays a bundled welcome video and, when it finishes, opens MainActivity without a transition
 * animation and closes itself, so back does not return to the video.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrilor.lp4ex.R;

public class LandingActivity extends AppCompatActivity {

	private Context   mContext;
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = LandingActivity.this;
		setContentView(R.layout.activity_landing);
		mVideoView = findViewById(R.id.video);
		ImageView image = findViewById(R.id.image);
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcomme_video));
		mVideoView.seekTo(1);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
			}
		});

		mVideoView.start();
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops a completion that arrives after destroy from starting
		// MainActivity again.
		mVideoView.setOnCompletionListener(null);
		super.onDestroy();
	}
}
