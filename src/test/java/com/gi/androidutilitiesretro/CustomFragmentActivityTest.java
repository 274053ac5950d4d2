/*
 * Robolectric tests for CustomFragmentActivity's dialog helpers. They run through DialogActivity,
 * which records each id passed to handleDialogMessage. Dialogs appear as a DialogFragment tagged
 * "dialog", and shown() reads that fragment's dialog after letting the main looper run. The tests
 * cover dialogs replacing each other, binding items to a layout, showing a supplied view, holding
 * messages while the activity is stopped, and recreation from saved state.
 */
package com.gi.androidutilitiesretro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gi.androidutilitiesretro.dialog.items.ButtonItem;
import com.gi.androidutilitiesretro.dialog.items.DialogCallback;
import com.gi.androidutilitiesretro.dialog.items.TextItem;
import com.gi.cocos2dgenera.DialogFactory;
import com.gi.expansionfileslibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomFragmentActivityTest {

	/** An app's activity, as the library's callers write it. */
	public static class DialogActivity extends CustomFragmentActivity {
		/**
		 * Ids in the order handleDialogMessage received them, compared whole by the message test.
		 */
		List<Integer> handled = new ArrayList<Integer>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.context = this;
		}

		@Override
		public boolean handleDialogMessage(int dialogId) {
			handled.add(dialogId);
			return true;
		}
	}

	private ActivityController<DialogActivity> controller;
	private DialogActivity activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so every test begins with a resumed activity.
		controller = Robolectric.buildActivity(DialogActivity.class).setup();
		activity = controller.get();
	}

	private Dialog shown() {
		// Fragment commits run later on the main looper; without idling, the tag lookup could miss
		// a dialog that was just requested.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		// Null when no dialog fragment exists, as after recreation.
		return fragment == null ? null : fragment.getDialog();
	}

	@Test
	public void alertDialogsReplaceEachOther() {
		DialogInterface.OnClickListener none = null;
		activity.showAlertDialog(null, null, "Title", "Message", android.R.string.ok, none, android.R.string.cancel, none);
		AlertDialog first = (AlertDialog) shown();
		assertTrue(first.isShowing());
		assertFalse(shadowOf(first).isCancelable());
		assertEquals("Title", shadowOf(first).getTitle().toString());
		assertEquals("Message", shadowOf(first).getMessage().toString());
		assertEquals("OK", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Only positive and negative texts are given here, so the neutral button is expected to be
		// hidden.
		assertEquals(View.GONE, first.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		// A resource title with positive and neutral texts and no negative one; the next checks
		// expect the negative button hidden and the neutral one visible.
		activity.showResDialog(null, null, R.string.app_name, null, android.R.string.ok, none, null, none, android.R.string.no, none);
		AlertDialog second = (AlertDialog) shown();
		// Showing a second dialog replaces the first fragment's dialog, which must no longer be
		// showing.
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals("GI libraries", shadowOf(second).getTitle().toString());
		assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.VISIBLE, second.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		activity.dismissOnPositive(DialogInterface.BUTTON_POSITIVE);
		assertFalse(second.isShowing());
	}

	@Test
	public void itemsDialogBindsTheNumberedLayout() {
		final Dialog[] created = new Dialog[1];
		// A button item with a null listener is expected to be hidden, while a text item fills its
		// view from a string resource.
		activity.showItemsDialog(0, 0, null, Arrays.asList(new ButtonItem(R.id.dialog_button, null)),
				Arrays.asList(new TextItem(R.id.dialog_text, R.string.app_name)), DialogFactory.DialogIds.dialogLayoutId,
				new DialogCallback() {
					public void onDialogCreated(Dialog dialog) {
						created[0] = dialog;
					}
				});
		Dialog dialog = shown();
		// The callback gets the same Dialog instance that the fragment shows.
		assertSame(dialog, created[0]);
		assertTrue(dialog.isShowing());
		assertEquals("GI libraries", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button).getVisibility());

		final boolean[] clicked = new boolean[1];
		// With a listener attached, the same button is shown, and clicking it must reach the
		// listener.
		activity.showItemsDialog(0, 0, null, Arrays.asList(new ButtonItem(R.id.dialog_button, new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = true;
			}
		})), null, DialogFactory.DialogIds.dialogLayoutId);
		Button button = (Button) shown().findViewById(R.id.dialog_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("OK", button.getText().toString());
		button.performClick();
		assertTrue(clicked[0]);
	}

	@Test
	public void viewDialogShowsTheSuppliedView() {
		TextView view = new TextView(activity);
		// A generated id lets findViewById locate exactly this view inside the dialog.
		view.setId(View.generateViewId());
		activity.showViewDialog(0, null, view, null);
		Dialog dialog = shown();
		assertSame(view, dialog.findViewById(view.getId()));
		activity.dismissDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messagesWaitForTheNextResume() {
		// While resumed, the message is handled at once.
		activity.showDialogWhenResumed(1);
		assertEquals(Arrays.asList(1), activity.handled);

		activity.showAlertDialog(null, null, "Title", null, null, null, null, null);
		Dialog dialog = shown();
		// Going to the background in the order that Android uses for the manifest's target.
		controller.pause();
		// onSaveInstanceState runs before onStop for targets below API 28 and after it from 28 on,
		// so the test follows the manifest's target.
		if (activity.getApplicationInfo().targetSdkVersion < 28) controller.saveInstanceState(new Bundle()).stop();
		else controller.stop().saveInstanceState(new Bundle());
		assertFalse("saving state closes the dialog", dialog.isShowing());
		// Requested while stopped, id 2 must wait rather than be handled now.
		activity.showDialogWhenResumed(2);
		assertEquals(Arrays.asList(1), activity.handled);
		controller.restart().resume();
		controller.pause().resume();
		// After the resumes, 2 has been handled once, after 1.
		assertEquals(Arrays.asList(1, 2), activity.handled);
	}

	@Test
	public void rotationKeepsTheFragmentsButNotTheDialog() {
		activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "kept").commit();
		activity.showViewDialog(0, null, new TextView(activity), null);
		assertNotNull(shown());
		// Rotated: state saved before stop (the manifest's target), then a new activity from it.
		Bundle state = new Bundle();
		// Saving state into the bundle before destroy lets the next activity be rebuilt from it,
		// as in a rotation.
		controller.pause().saveInstanceState(state).stop().destroy();
		activity = Robolectric.buildActivity(DialogActivity.class).setup(state).get();
		// The dialog fragment is not restored, while the untagged-dialog fragment "kept" comes
		// back.
		assertNull(shown());
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("kept"));
	}
}
