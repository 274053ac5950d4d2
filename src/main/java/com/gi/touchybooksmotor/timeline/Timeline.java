/*
 * Reads a subtitle-style cue list for a timeline and opens timeline files from the app's
 * configured storage location. loadIndex opens the file given to the constructor and splits it
 * into blocks of an index line, a "start --> end" time line and text lines. It returns the blocks
 * in file order as Cue objects with times in milliseconds. openStream offers the same
 * location-based opening for any file name.
 */
package com.gi.touchybooksmotor.timeline;

import android.content.Context;
import android.content.res.AssetManager;

import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;
import com.gi.touchybooksmotor.core.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.LinkedList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;

public class Timeline {

	/**
	 * This is an inner, non-static class, so a Cue can only be created through a Timeline
	 * instance. It holds one block's index, its start and end in milliseconds, and its trimmed
	 * text.
	 */
	public class Cue {
		private Integer index;
		private Long startTime;
		private Long endTime;
		private String text;
		
		@Override
		public String toString() {
			return "*INDEX->" + index + "***"
					+ startTime + "-->" + endTime + "==>"
					+ text;
		}
		
		public Cue(Integer index, Long startTime, Long endTime, String text) {
			super();
			this.index = index;
			this.startTime = startTime;
			this.endTime = endTime;
			this.text = text;
		}
		
		public Long getStartTime() {
			return startTime;
		}
		public Long getEndTime() {
			return endTime;
		}
		public String getText() {
			return text;
		}
	}
	
	/**
	 * Reads cue blocks (index line, "start --> end" line, text lines ended by a blank line)
	 * from the file at the configured storage location.
	 */
	public List<Cue> loadIndex() throws Exception {
		String fileName = this.path;
		InputStream resource_inputstream = null;

		switch(AppController.getInstance().getStorageLocation()){
			case In_assets:
				AssetManager am = CCDirector.sharedDirector().getActivity().getAssets();
				resource_inputstream = am.open(fileName);
				break;
			case In_external_storage:
				File file = new File(fileName);
				resource_inputstream = new FileInputStream(file);
				break;
			case In_expansion_files:
				Context context = AppController.getInstance().getContext();
				resource_inputstream = ExpansionFileProvider.INSTANCE.getInputStream(context, fileName);
				break;
		}
		// Bytes from whichever source was opened are decoded as UTF-8.
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(resource_inputstream, "UTF-8"));
		String indexLine = null;
		String timesLine = null;
		String text = "";
		List<Cue> idx = new LinkedList<Cue>();
		// Each pass consumes one block: the index line, the time line, then text lines up to a
		// blank line or end of file. The line after that blank one is read as the next index, so
		// blocks must be separated by exactly one blank line.
		while ((indexLine = reader.readLine()) != null) {
			timesLine = reader.readLine();
			String line = "";
			while (!((line = reader.readLine()) == null || line.trim().equals(""))) text += line + "\n";
			Integer index = Integer.parseInt(indexLine);
			// The time line is split on "-->" and each side is parsed by parseTime, which trims
			// the surrounding spaces.
			Long startTime = parseTime(timesLine.split("-->")[0]);
			Long endTime = parseTime(timesLine.split("-->")[1]);
			idx.add(new Cue(index, startTime, endTime, text.trim()));
			// text is built with +=, so it is reset here for the next cue to start empty.
			text = "";
		}
		resource_inputstream.close();
		return idx;
	}

	/**
	 * Set once by the constructor and read by loadIndex as the file to open.
	 */
	private String path;

	public Timeline(String path) {
		this.path = path;
	}

	/** Converts "hh:mm:ss,mmm" to milliseconds. */
	private static long parseTime(String time) {
		// Example: "00:01:02,500" gives 0 + 60000 + 2000 + 500 = 62500.
		return Long.parseLong(time.split(":")[0].trim()) * 60 * 60 * 1000 +
				Long.parseLong(time.split(":")[1].trim()) * 60 * 1000 +
				Long.parseLong(time.split(":")[2].split(",")[0].trim()) * 1000 +
				Long.parseLong(time.split(":")[2].split(",")[1].trim());
	}

	/**
	 * Returns null for a storage location without a case here, such as In_resources; the caller
	 * owns the returned stream and must close it.
	 */
	public static InputStream openStream(String fileName) throws IOException {

		InputStream resource_inputstream = null;

		switch(AppController.getInstance().getStorageLocation()){
			case In_assets:
				AssetManager am = CCDirector.sharedDirector().getActivity().getAssets();
				resource_inputstream = am.open(fileName);
				break;
			case In_external_storage:
				File file = new File(fileName);
				resource_inputstream = new FileInputStream(file);
				break;
			case In_expansion_files:
				Context context = AppController.getInstance().getContext();
				resource_inputstream = ExpansionFileProvider.INSTANCE.getInputStream(context, fileName);
				break;
		}

		return resource_inputstream;
	}
}
