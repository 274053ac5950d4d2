/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.utils;

import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

/**
 * Reads a property list into maps, lists and values through dd-plist. A name is read from the
 * assets of the director's activity. A list that can't be read gives null.
 */
public class PlistParser {

	public static HashMap<String, Object> parse(String filename) {
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(filename);
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(InputStream in) {
		try {
			NSObject root = PropertyListParser.parse(in);
			return (HashMap<String, Object>) root.toJavaObject();
		} catch (Exception e) {
			return null;
		}
	}
}
