/*
 * Checks that the typeface views load the asset font named by their android:hint. The check relies
 * on that font being monospaced, so "WWWW" and "iiii" measure the same. Native graphics mode makes
 * measureText use real glyph widths.
 */
package com.gi.androidutilities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gi.androidutilities.view.ButtonTypeface;
import com.gi.androidutilities.view.EditTextTypeface;
import com.gi.androidutilities.view.TextViewTypeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypefaceViewsTest {

	private static AttributeSet hint(String hint) {
		// An attribute set that carries only the hint, which is what the typeface views read the
		// font path from.
		return Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, hint).build();
	}

	/** The asset font is monospaced: narrow and wide letters take the same room. */
	private static void assertMonospaced(TextView view) {
		Paint paint = view.getPaint();
		assertEquals(paint.measureText("WWWW"), paint.measureText("iiii"), 0.01f);
	}

	@Test
	public void viewsTakeTheFontNamedByTheirHint() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		TextView plain = new TextView(activity);
		// Control case: the default font is proportional, so an equal width below shows the asset
		// font was applied.
		assertNotEquals(plain.getPaint().measureText("WWWW"), plain.getPaint().measureText("iiii"), 0.01f);

		assertMonospaced(new ButtonTypeface(activity, hint("fonts/mono.ttf")));
		TextViewTypeface textView = new TextViewTypeface(activity, hint("fonts/mono.ttf"));
		assertMonospaced(textView);
		// TextViewTypeface keeps the whole hint, font path included.
		assertEquals("fonts/mono.ttf", textView.getHint().toString());

		// EditTextTypeface splits its hint on "___": the part before is the font path and the part
		// after becomes the visible hint.
		EditTextTypeface editText = new EditTextTypeface(activity, hint("fonts/mono.ttf___Your name"));
		assertMonospaced(editText);
		assertEquals("Your name", editText.getHint().toString());
		// With no hint attribute, the hint stays null.
		assertNull(new EditTextTypeface(activity, Robolectric.buildAttributeSet().build()).getHint());
	}
}
