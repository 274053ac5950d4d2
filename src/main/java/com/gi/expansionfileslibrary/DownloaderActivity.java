/*
 * Splash activity that makes sure an app's expansion files are on the device and intact before it
 * loads remote information. onCreate binds the views, stores the expected files and calls
 * checkAndStartDownload. Missing files start the Play expansion downloader service and show its
 * progress panel, while files already present are checked by MD5 in a ValidationTask. Downloader
 * callbacks in onDownloadStateChanged and the buttons set up in setDisplayState move the screen
 * between download, pause, failure and completion. loadRemoteInfo runs only once every file counts
 * as validated, and waitMinimumTime keeps the splash up for at least getMinimumDisplayTime
 * milliseconds from onCreate.
 */
package com.gi.expansionfileslibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gi.androidutilities.utils.crypto.Md5Utils;
import com.gi.expansionfileslibrary.model.ExpansionFile;
import com.gi.expansionfileslibrary.storage.ExpansionFileUtils;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.IOException;
import java.util.Calendar;

public abstract class DownloaderActivity extends LoadRemoteInfoFragmentActivity implements IDownloaderClient {

	public static final String TAG = DownloaderActivity.class.getSimpleName();
	
	private ProgressBar progressBar;
	private TextView messageText;
	private TextView progressText;
	private TextView averageSpeedText;
	private TextView timeText;
	private TextView sizeText;
	private View downloadPanel;
	private View secondaryPanel;
	private Button primaryButton;
	private Button cancelButton;
	private Button wifiSettingsButton;

	private LinearLayout progressLayout;
	private View customLayout;	
	private ExpansionFile[] expansionFiles;
	
	/**
	 * Number of files whose MD5 matched in the last validation; loadRemoteInfo proceeds only when
	 * this equals the number of expansion files.
	 */
	private int validatedCount;
	/**
	 * Time in milliseconds at which onCreate ran; waitMinimumTime counts the minimum display time
	 * from here.
	 */
	private long startTime;
	/**
	 * Static so getCachedPublicKey can return it without an activity instance; it is null until
	 * the first onCreate.
	 */
	private static String cachedPublicKey;
		
	/**
	 * SPLASH_CHARGE binds every view field, so it must be applied before any other state, because
	 * all the others dereference those fields.
	 */
	public enum DisplayState {
		
		SPLASH_CHARGE,
		DIALOG_DOWNLOAD_NO_VISIBLE,
		DIALOG_DOWNLOAD_VISIBLE,
		VALIDATION_COMPLETED,
		VALIDATION_FAILED,
		VALIDATION_IN_PROGRESS
	}
	
	
	// Control booleans
	
	private boolean cancelled;
	private boolean paused;
	
	private IDownloaderService downloaderService;
	/**
	 * Created only in the DIALOG_DOWNLOAD_VISIBLE state, so connect and disconnect are skipped
	 * while no download is running.
	 */
	private IStub clientStub;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before SPLASH_CHARGE, because its findViewById calls look up
		// views in this layout.
		setContentView(R.layout.activity_downloader);
		
		this.context = this;
		
		this.setDisplayState(DisplayState.SPLASH_CHARGE);
		
		this.expansionFiles = this.getExpansionFiles();
		cachedPublicKey = this.getPublicKey();
				
		// Stores the expected files, whose MD5 values ValidationTask later reads back by key.
		ExpansionFileUtils.storeExpansionFiles(context, this.expansionFiles);
		
		// Taken before the check below starts, so the minimum display time includes validation or
		// download.
		this.startTime = Calendar.getInstance().getTimeInMillis();
		this.checkAndStartDownload();
	}

	@Override
	protected void onStart() {
		
		// A stub created during onCreate is connected here, since onStart follows onCreate.
		if (this.clientStub != null) {
			
			this.clientStub.connect(this);
		}
		
		super.onStart();
	}

	
	@Override
	protected void onStop() {
		
		if (this.clientStub != null) {
			
			this.clientStub.disconnect(this);
		}
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		this.cancelled = true;
		super.onDestroy();
	}

	public abstract ExpansionFile[] getExpansionFiles();
	
	public abstract int getCustomLayoutId();
	
	public abstract int getButtonBackgroundId();
	
	public abstract long getMinimumDisplayTime();
	
	public abstract String getPublicKey();
	
	protected boolean isFinishAfterValidation() {
		
		return false;
	}
	
	private void checkAndStartDownload() {
		
		if (!this.areFilesPresent()) {
			
			this.setDisplayState(DisplayState.DIALOG_DOWNLOAD_VISIBLE);
			
			// construct the LVL Downloader
			try {
				
				Intent launchIntent = this.getIntent();
				// The notification's PendingIntent reopens this same activity class with the
				// launch intent's action and categories; CLEAR_TOP brings back a running instance
				// and closes activities above it.
				Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
				intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
				
				if (launchIntent.getCategories() != null) {
					
					for (String category : launchIntent.getCategories()) {
						
						intentToLaunchThisActivityFromNotification.addCategory(category);
					}
				}

				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, ExtendDownloaderService.class);
				
				// When the downloader reports that no download is needed, the files are taken as
				// valid without an MD5 check; any other result leaves progress to
				// onDownloadStateChanged.
				if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
					
					this.setDisplayState(DisplayState.DIALOG_DOWNLOAD_NO_VISIBLE);
					this.validateInBackground();
				}
			}
			catch (PackageManager.NameNotFoundException e) {
				
				// The download panel stays visible with no service behind it.
				Log.e("LVLDownloader", "Cannot find own package! MAYDAY!");
				e.printStackTrace();
			}
		}
		else {
			
			this.validateFiles();
		}
	}

	private void setDisplayState(DisplayState state) {
		
		switch (state) {
		
			case DIALOG_DOWNLOAD_NO_VISIBLE:
			
				progressLayout.setVisibility(View.GONE);
				break;
				
			case DIALOG_DOWNLOAD_VISIBLE:
			
				progressLayout.setVisibility(View.VISIBLE);
				this.downloadPanel.setVisibility(View.VISIBLE);
				this.secondaryPanel.setVisibility(View.GONE);
				this.cancelButton.setVisibility(View.GONE);
				
				// The stub routes the download service's callbacks to this activity once it is
				// connected, in onStart or by the Retry button.
				this.clientStub = DownloaderClientMarshaller.CreateStub(this, ExtendDownloaderService.class);
				
				// Botón de inicio de descarga - Reanudación de descarga
				this.setButtonBackground(this.primaryButton, this.getButtonBackgroundId());
				this.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
					 
						// Uses downloaderService, which is set only in onServiceConnected, so the
						// button depends on the service having connected. The label flips right
						// away, and onDownloadStateChanged sets it again when the service reports
						// its state.
						if (paused) {
							
							downloaderService.requestContinueDownload();
						}
						else {
	
							downloaderService.requestPauseDownload();
						}
						
						setPaused(!paused);
					}
				});
				
				// Botón de ir a los ajustes de wifi
				this.setButtonBackground(this.wifiSettingsButton, this.getButtonBackgroundId());
				
				this.wifiSettingsButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
					
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				});
				
				// Botón de continuar descarga por datos
				Button mobileDataButton = (Button) findViewById(R.id.mobile_data_button);
				this.setButtonBackground(mobileDataButton, this.getButtonBackgroundId());
				
				mobileDataButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						// This panel appears when the download waits for cellular permission; the
						// click allows mobile data, resumes the download and hides the panel
						// again.
						downloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
						downloaderService.requestContinueDownload();
						secondaryPanel.setVisibility(View.GONE);
					}
				});
				
				break;
			
			case SPLASH_CHARGE:
				
				if (this.getCustomLayoutId() != 0) {
					
					LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    this.customLayout = inflater.inflate(this.getCustomLayoutId(), null, true);
					
				    FrameLayout dialogMainLayout = (FrameLayout) findViewById(R.id.dialog_main_layout);
					// Index 0 puts the custom layout behind the existing children, since a
					// FrameLayout draws its children in order.
					dialogMainLayout.addView(this.customLayout, 0);
				}
				
				this.progressLayout = (LinearLayout) findViewById(R.id.progress_layout); 
				this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
				this.messageText = (TextView) findViewById(R.id.message_text);
				this.progressText = (TextView) findViewById(R.id.progress_text);
				this.averageSpeedText = (TextView) findViewById(R.id.average_speed_text);
				this.timeText = (TextView) findViewById(R.id.time_text);
				this.sizeText = (TextView) findViewById(R.id.size_text);
				this.downloadPanel = findViewById(R.id.download_panel);
				this.secondaryPanel = findViewById(R.id.secondary_panel);
				this.primaryButton = (Button) findViewById(R.id.primary_button);
				this.cancelButton = (Button) findViewById(R.id.cancel_button);
				this.wifiSettingsButton = (Button) findViewById(R.id.wifi_settings_button);
				
				progressLayout.setVisibility(View.GONE);
				break;
				
			case VALIDATION_COMPLETED:
				
				this.progressLayout.setVisibility(View.VISIBLE);
				this.downloadPanel.setVisibility(View.GONE);
				this.secondaryPanel.setVisibility(View.GONE);
				this.cancelButton.setVisibility(View.GONE);
				this.messageText.setText(R.string.validation_completed);
				this.primaryButton.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View view) {
						
						// This screen appears only when isFinishAfterValidation returns true, so
						// the user confirms before remote information loads.
						loadRemoteInfo();
					}
				});
				this.primaryButton.setText(android.R.string.ok);
				break;
				
			case VALIDATION_FAILED:
				
				this.progressLayout.setVisibility(View.VISIBLE);
				this.downloadPanel.setVisibility(View.GONE);
				this.secondaryPanel.setVisibility(View.GONE);
				this.messageText.setText(R.string.validation_failed);
				this.cancelButton.setVisibility(View.VISIBLE);
				this.cancelButton.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {
						
						finish();
					}
				});
				this.primaryButton.setText(R.string.retry);
				this.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// Runs the whole check again. If files are still missing, a new
								// stub is created, and it is connected here because onStart will
								// not run again.
								checkAndStartDownload();
								
								if (clientStub != null) {
									
									clientStub.connect(DownloaderActivity.this);
								}
							}
						});
					}
				});
				
				break;
				
			case VALIDATION_IN_PROGRESS:
			
				this.progressLayout.setVisibility(View.VISIBLE);
				this.downloadPanel.setVisibility(View.VISIBLE);
				
				this.secondaryPanel.setVisibility(View.GONE);
				this.cancelButton.setVisibility(View.GONE);
				
				this.secondaryPanel.setVisibility(View.GONE);
				this.cancelButton.setVisibility(View.GONE);
				this.messageText.setText(R.string.validating);
				this.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						cancelled = true;
					}
				});
				this.primaryButton.setText(R.string.cancel); // Cancelar
				
				break;
		}
	}
	
	private void loadRemoteInfo() {
		
		// Proceeds when there are no expansion files or all of them are validated: with 2 files
		// and validatedCount 1, nothing happens.
		if (this.expansionFiles == null || this.expansionFiles.length == this.validatedCount) {
			
			LoadRemoteInfoTask task = new LoadRemoteInfoTask();
			task.execute();
		}
	}
	
	private void validateInBackground() {
		
		// Runs off the UI thread because waitMinimumTime sleeps. expansionFiles is non-null on
		// this path, since areFilesPresent returns false only for a non-null array.
		Thread thread = new Thread() {
		    
			@Override
			public void run() {
		        
				super.run();
				
				// Blocks this worker thread, not the UI thread, until the minimum display time has
				// passed.
				waitMinimumTime();
				// The downloader library found the files, so they count as validated.
				validatedCount = expansionFiles.length;
				loadRemoteInfo();
		    }  
		};  
		
		thread.start();
	}
	
	private void setButtonBackground(Button button, int resourceId) {
		
		if (resourceId != 0) {
			
			button.setBackgroundResource(resourceId);
		}
	}
	
	private void waitMinimumTime() {
	
		long currentDate = Calendar.getInstance().getTimeInMillis();
		
		// Polls every 100 ms: with startTime 1000 and a 3000 ms minimum, it returns at the first
		// check at or after 4000. An interrupt is only printed and the wait goes on; a minimum of
		// zero or less returns at once.
		while (this.startTime + this.getMinimumDisplayTime() > currentDate) {
			
			currentDate = Calendar.getInstance().getTimeInMillis();
			
			try {
			
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
			
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks if all the files are present
	 */
	boolean areFilesPresent() {
		
		if (this.expansionFiles != null) {
			
			for (ExpansionFile expansionFile : this.expansionFiles) {
				
				String fileName = Helpers.getExpansionAPKFileName(this, expansionFile.mainFile, expansionFile.versionCode);
				// Any file that is missing, or whose size differs from fileSize, makes the whole
				// set count as absent.
				if (!Helpers.doesFileExist(this, fileName, expansionFile.fileSize, false))
					return false;
			}
			
			return true;
		}
		else {
			
			// A null array counts as all present, which leads to validateFiles with nothing to
			// check.
			return true;
		}
	}
	
	/**
	 * Starts the background validation of the expansion files, comparing the MD5 of each file with the stored one.
	 */
	void validateFiles() {
		
		// Runs verifyFiles on a background thread and reports back on the UI thread through
		// handleResult.
		ValidationTask validation = new ValidationTask();
		validation.execute(new Object());
	}


	@Override
	public void onServiceConnected(IDownloaderService service) {
		
		this.downloaderService = service;
	}
	
	/**
	 * A finished download is validated, pauses and resumes flip the primary button, a download
	 * waiting for cellular permission shows the secondary panel, and any failure shows the
	 * validation failed screen.
	 */
	@Override
	public void onDownloadStateChanged(int newState) {
		
		switch (newState) {
		
			case IDownloaderClient.STATE_COMPLETED:
				
				this.validateFiles();
				break;
				
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				
				this.setPaused(true);
				break;
				
			case IDownloaderClient.STATE_DOWNLOADING:
				
				this.setPaused(false);
				break;
				
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
				
				this.secondaryPanel.setVisibility(View.VISIBLE);
				break;
				
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
			case IDownloaderClient.STATE_FAILED:
				
				this.setDisplayState(DisplayState.VALIDATION_FAILED);
				break;
		}
	}

	/**
	 * Tracks the pause state behind the primary button and labels the button with the action a
	 * click performs: resume when paused, pause otherwise.
	 */
	private void setPaused(boolean paused) {
		
		this.paused = paused;
		int stringResourceId = paused ? R.string.resume : R.string.pause;
		this.primaryButton.setText(stringResourceId);
	}
	
	/**
	 * doInBackground, onProgressUpdate and onPostExecute delegate to verifyFiles, showProgress and
	 * handleResult, so the check runs off the UI thread and the screen updates on it.
	 */
	protected class ValidationTask extends AsyncTask<Object, Integer, Boolean> {
		
		@Override
		protected Boolean doInBackground(Object... params) {
			
			return this.verifyFiles(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			this.handleResult(result);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			this.showProgress(values);
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		
		protected Boolean verifyFiles(Object... params) {
			
			Boolean result = true;
			// Each run (a Retry too) counts its files from 0.
			validatedCount = 0;
			
			if (expansionFiles != null) {
				
				for (ExpansionFile expansionFile : expansionFiles) {
					
					String fileName = Helpers.getExpansionAPKFileName(DownloaderActivity.this, expansionFile.mainFile, expansionFile.versionCode);
					
					// A missing file fails validation at once and stops the loop.
					if (!Helpers.doesFileExist(DownloaderActivity.this, fileName, expansionFile.fileSize, false)) {
						
						result = false;
						break;
					}
					else {
						
						try {
							
							String md5Calculated = Md5Utils.getFileMd5(Helpers.generateSaveFileName(context, fileName));
							ExpansionFile expansionFileDB = ExpansionFileUtils.getExpansionFile(context, ExpansionFileUtils.getFileKey(expansionFile));
							
							// If either value is null, the file is neither failed nor counted, so
							// result can stay true while validatedCount falls short, and
							// loadRemoteInfo then does nothing.
							if (md5Calculated != null && expansionFileDB != null) {
								
								// A case-insensitive comparison against the MD5 stored in
								// onCreate. With 3 files and the second one mismatching, result
								// becomes false and validatedCount ends at 1.
								if (!md5Calculated.equalsIgnoreCase(expansionFileDB.getMd5())) {
									
									result = false;
									break;
								}
								else {
									
									validatedCount++;
								}
							}
						}
						catch (IOException e) {
							
							// Unlike a mismatch, a read error does not stop the loop, so later
							// files are still checked.
							result = false;
							e.printStackTrace();
						}
					}
				}
				
				if (result) {
					
					// Hides the progress layout on the UI thread before the rest of the splash
					// time passes here.
					this.publishProgress(0);
					waitMinimumTime();
				}
			}
			
			return result;
		}
		
		protected void showProgress(Integer... values) {
			
			setDisplayState(DisplayState.DIALOG_DOWNLOAD_NO_VISIBLE);
			
			super.onProgressUpdate(values);
		}
		
		protected void handleResult(Boolean result) {
			
			if (result) {
				
				// Returning true from isFinishAfterValidation shows a confirmation screen instead
				// of loading remote information straight away.
				if (isFinishAfterValidation()) {
					
					setDisplayState(DisplayState.VALIDATION_COMPLETED);
				}
				else {
					
					loadRemoteInfo();
				}
			}
			else {
				
				// Shows the Retry and Cancel buttons.
				setDisplayState(DisplayState.VALIDATION_FAILED);
			}
			
			super.onPostExecute(result);
		}
	}


	public static String getCachedPublicKey() {
		return cachedPublicKey;
	}

}
