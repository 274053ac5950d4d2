/*
 * Robolectric tests for DeviceUtils. They cover screen size classes, launching another app by
 * package, version name and screen width, and reading and setting the locale. Each test first sets
 * Robolectric qualifiers or the JVM default locale, then checks what DeviceUtils reports.
 */
package com.gi.androidutilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.gi.androidutilities.device.DeviceUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void screenClassesFollowTheSizeBits() {
		String[] sizes = { "small", "normal", "large", "xlarge" };
		// isTablet, isLargeScreen, isNormalOrLarger, isNormalScreen, isXLargeScreen for each size
		boolean[][] expected = {
				{ false, false, false, false, false },
				{ false, false, false, false, false },
				{ true, false, true, true, false },
				{ true, true, true, false, true } };
		for (int i = 0; i < sizes.length; i++) {
			// Changing qualifiers changes the configuration, so the context is fetched again after
			// this call and each pass reads the new size.
			RuntimeEnvironment.setQualifiers(sizes[i]);
			Context c = context();
			boolean[] got = { DeviceUtils.isTablet(c), DeviceUtils.isLargeScreen(c), DeviceUtils.isNormalOrLarger(c),
					DeviceUtils.isNormalScreen(c), DeviceUtils.isXLargeScreen(c) };
			// The size name is the assertion message, so a failure names its row.
			assertArrayEquals(sizes[i], expected[i], got);
		}
	}

	@Test
	public void launchAppStartsTheInstalledPackageOrThrows() throws Exception {
		ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
		// The package manager can only resolve a launch intent for the package once a
		// MAIN/LAUNCHER activity is registered for it.
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);

		DeviceUtils.launchApp(context(), "com.other.app");
		// The shadow application records started intents, so the next one shows which component
		// launchApp opened.
		assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

		try {
			// No activity is registered for this package, so launchApp must throw
			// ActivityNotFoundException; the empty catch is the passing path.
			DeviceUtils.launchApp(context(), "com.not.installed");
			fail("an unknown package must not start");
		} catch (ActivityNotFoundException expected) {
		}
	}

	@Test
	public void versionNameAndScreenWidth() throws Exception {
		// w480dp at mdpi has a density of 1, so the width is 480 × 1 = 480 whether it is counted
		// in dp or pixels.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("1.0", DeviceUtils.getVersionName(activity));
		assertEquals(480, DeviceUtils.getScreenWidth(activity));
	}

	@Test
	public void localeIsSetOnTheContextAndReadFromTheDefault() {
		// The default locale is JVM-wide, so it is saved here and restored in finally to keep
		// es-MX out of other tests.
		Locale previous = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("es", "MX"));
			assertEquals("es", DeviceUtils.getLanguage2());
			assertEquals("MX", DeviceUtils.getCountry2());

			// setLocale is checked through the context's resource configuration, not through
			// Locale.getDefault.
			DeviceUtils.setLocale(context(), Locale.FRANCE);
			Configuration conf = context().getResources().getConfiguration();
			assertEquals(Locale.FRANCE, conf.locale);
		} finally {
			Locale.setDefault(previous);
		}
	}
}
