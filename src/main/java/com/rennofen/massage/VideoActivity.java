/*
 * Shows one video from an app raw resource in an external player. The extras give the resource id
 * ("resid") and a base file name ("videoname"). A background task copies the video once into the
 * app's videos folder in external storage, and a file already there is reused. Once the file
 * exists, an ACTION_VIEW intent opens it and this activity finishes.
 */
package com.rennofen.massage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoActivity extends Activity {
	/**
	 * Read by the copy task on its background thread, so it is set before loadVideo starts that
	 * task.
	 */
	int resID;
	public boolean played = false;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			resID = extras.getInt("resid");
			String videoFileName = extras.getString("videoname");
			loadVideo(videoFileName + ".mp4");
		}
	}

	private void loadVideo(String videoFileName) {
		File videoFolder = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + this.getPackageName() + "/videos/");
		// The folder is created first so that FileOutputStream can create the file inside it.
		if (!videoFolder.exists()) {
			videoFolder.mkdirs();
		}
		String videoFilePath = videoFolder + "/" + videoFileName;
		File videoFile = new File(videoFilePath);
		// Only existence is checked, so any file already at this path is played without copying.
		if (!videoFile.exists()) {
			CopyVideoAsyncOperation copyOperation = new CopyVideoAsyncOperation();
			copyOperation.execute(videoFileName);
		} else {
			playVideo(videoFilePath);

		}
	}

	public void playVideo(String videoFilePath) {

		File videoFile = new File(videoFilePath);

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(videoFile), "video/*");
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException anfe) {
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
			dlgAlert.setMessage("Cannot play video. Error message: "
					+ anfe.getMessage());
			dlgAlert.setTitle("Error");
			dlgAlert.setPositiveButton("OK", null);
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		}
	}

	private class CopyVideoAsyncOperation extends
			AsyncTask<String, Void, Boolean> {
		String videoFilePath;
		ProgressDialog progressDialog;
		

		@Override
		protected Boolean doInBackground(String... params) {
			String videoFileName = params[0];
			videoFilePath = Environment.getExternalStorageDirectory()
					+ "/Android/data/" + VideoActivity.this.getPackageName()
					+ "/videos/" + videoFileName;
			{
				// Both streams are closed on every path, the error path included.
				try (InputStream is = VideoActivity.this.getResources()
						.openRawResource(resID);
					OutputStream fos = new FileOutputStream(videoFilePath)) {
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					byte[] buf = new byte[1024];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					return true;
				} catch (final IOException e) {
					// A partial copy is removed, so that a later request copies the video again.
					new File(videoFilePath).delete();
					// Dialogs can only be shown from the UI thread
					VideoActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
									VideoActivity.this);
							dlgAlert.setMessage(e.getMessage());
							dlgAlert.setTitle("IO Exception");
							dlgAlert.setPositiveButton("OK", null);
							dlgAlert.setCancelable(true);
							dlgAlert.create().show();
						}
					});
					return false;
				}
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs on the UI thread and dismisses the dialog in either case. The video is played
			// only on true, because on false the error dialog has already been queued.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result) {
				playVideo(videoFilePath);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
			// user waits for the copy to finish.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(VideoActivity.this);
				progressDialog.setMessage("Loading video, please wait...");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
		}

	}

}
