package com.gi.androidutilities.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * A utility class to get some android device information.
 * 
 */
public class DeviceUtils {
	/**
	 * Shows if the context is a tablet device.
	 * <p>
	 * Note that there is not any standard defined to detect tablet devices on android.
	 * </p>
	 * @param context the context in which this method is used
	 * @return if the context is a tablet device
	 */
	public static boolean isTablet(Context context) {
		// Branches test ascending, non-overlapping API ranges, so exactly one applies; below
		// HONEYCOMB the answer is always false whatever the screen size.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return false;
		else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH))
			// From Build.VERSION_CODES.HONEYCOMB until Build.VERSION_CODES.ICE_CREAM_SANDWICH,
			// any device is considered a tablet device
			return true;
		else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1))
			// From Build.VERSION_CODES.ICE_CREAM_SANDWICH until Build.VERSION_CODES.JELLY_BEAN_MR1,
			// a screen size larger than LARGE means we have a tablet device
			return isLargeScreen(context);
		else
			// In any other case, both LARGE and any larger screen size means we have a tablet device
			return isNormalOrLarger(context);
	}
	/**
	 * Returns true if the screen size is larger than LARGE
	 * @param context the context in which this method is used
	 * @return true if the screen size is larger than LARGE
	 */
	public static boolean isLargeScreen(Context context) {
    	Configuration conf = context.getResources().getConfiguration();
    	// screenLayout packs several fields; the mask keeps only the size bits, ordered
    	// UNDEFINED(0) < SMALL < NORMAL < LARGE < XLARGE, so this is true only for XLARGE.
    	return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	  /**
	   * Returns true if the screen is in LARGE or any larger mode
	   * @param context the context in which this method is used
	   * @return true if the screen is in LARGE or any larger mode
	   */
	public static boolean isNormalOrLarger(Context context) {
    	Configuration conf = context.getResources().getConfiguration();
    	// True for LARGE and XLARGE; NORMAL, SMALL and UNDEFINED give false.
    	return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	  }	
	/**
	 * Returns true if the screen is in LARGE mode
	 * @param context the context in which this method is used
	 * @return true if the screen is in LARGE mode
	 */
	public static boolean isNormalScreen(Context context){
    	Configuration conf = context.getResources().getConfiguration();
    	// True only when the size bits equal LARGE exactly; XLARGE gives false.
    	return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);		
	}
	/**
	 * Returns true if the screen is in XLARGE mode
	 * @param context the context in which this method is used
	 * @return true if the screen is in XLARGE mode
	 */
	public static boolean isXLargeScreen(Context context){
    	Configuration conf = context.getResources().getConfiguration();
    	// True only for XLARGE; an undefined size gives false.
    	return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);		
	}	 
	  /**
	   * Launch another application
	   * @param context the context in which this method is used
	   * @param packageName the package name of the application to be launched
	   * @throws android.content.ActivityNotFoundException when the package name could't be found
	   * @throws NameNotFoundException 
	   */
	 public static void launchApp(Context context, String packageName) throws ActivityNotFoundException, PackageManager.NameNotFoundException
	 {  
	   PackageManager packageManager = context.getPackageManager();  
	   // getLaunchIntentForPackage returns null when the package is not installed or has no
	   // launcher activity; both cases reach the caller as ActivityNotFoundException.
	   Intent intent = packageManager.getLaunchIntentForPackage(packageName);  
	   if(intent == null) throw new ActivityNotFoundException();
	   context.startActivity(intent);  
	 }
	 
	/**
	 * To get current version name by {@link Activity#getPackageName()}
	 * @param activity the activity in which this method is used
	 * @return current version name
	 * @throws NameNotFoundException
	 */
	@Deprecated
	public static String getVersionName(Activity activity) throws PackageManager.NameNotFoundException {
		// Flags 0 request no extra package data; versionName is null when the manifest declares
		// none.
		PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
		return packageInfo.versionName;
	}
	/**
	 * Get screen's width
	 * @param activity the activity being used
	 * @return the screen's width
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    // Metrics follow the current orientation, so the width changes after a rotation.
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}
	/**
	 * Get default language (ISO 639-1)
	 * @return default language
	 */
	public static String getLanguage2() {
		// Reads the JVM default locale at call time; setLocale below does not change it, so this
		// still returns the earlier language.
		return Locale.getDefault().getLanguage();
	}
	/**
	 * Get default country (ISO 3166)
	 * @return default country
	 */
	public static String getCountry2() {
		return Locale.getDefault().getCountry();
	}
	/**
	 * Set locale for Android context
	 * @param context the context
	 * @param locale the new locale
	 */
	public static void setLocale(Context context, Locale locale) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Mutates the Configuration held by these Resources and pushes it back; views already
		// inflated keep their old strings until they are recreated.
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}
}
