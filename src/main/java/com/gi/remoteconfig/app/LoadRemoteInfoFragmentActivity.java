package com.gi.remoteconfig.app;

import android.os.AsyncTask;

import com.gi.androidutilitiesretro.CustomFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Activity that loads a remote text, such as a configuration, from the address its subclass gives
 * and hands it back to the subclass.
 */
public abstract class LoadRemoteInfoFragmentActivity extends CustomFragmentActivity {

	/**
	 * @return the address of the remote info
	 */
	protected abstract String getRemoteInfoUrl();

	/**
	 * Runs on the UI thread with the remote info, or null when it could not be read.
	 */
	protected abstract void onRemoteInfoLoaded(String remoteInfo);

	/**
	 * Reads the remote info in the background and hands it to the activity.
	 */
	public class LoadRemoteInfoTask extends AsyncTask<Void, Void, String> {

		public LoadRemoteInfoTask() {
			super();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				InputStream in = new URL(getRemoteInfoUrl()).openStream();
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					text.write(buffer, 0, read);
				}
				in.close();
				return text.toString("UTF-8");
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			onRemoteInfoLoaded(result);
		}
	}
}
