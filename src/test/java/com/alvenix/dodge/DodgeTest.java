/*
 * Robolectric tests that launch Dodge with account "p" and no invitation before each test, then
 * check the window setup, the banner overlay, the ad loading counted from the log, sign-in across
 * sign-out, reconnect and the lifecycle, invitations, alerts, sharing, and score submission.
 * Private methods are reached through DodgeStart.call, and the stubbed Play services and ad
 * classes make each outcome fixed and synchronous.
 */
package com.alvenix.dodge;

import static com.alvenix.dodge.DodgeStart.call;
import static com.alvenix.dodge.DodgeStart.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DodgeTest {
	Dodge dodge;

	@Before
	public void launchWithAccount() {
		dodge = launch("p", null);
	}

	/**
	 * Counts log entries tagged "Tag" with the message "onAdLoaded"; the stub interstitial reports
	 * a load at once on every loadAd, so the single load at launch gives 1.
	 */
	static long adLoads() {
		return ShadowLog.getLogsForTag("Tag").stream().filter(l -> l.msg.equals("onAdLoaded")).count();
	}

	@Test
	public void launchLayersBannerAndLoadsAds() {
		assertNotEquals(0, dodge.getWindow().getAttributes().flags & 128);
		// Expects two children in the content frame: the plain view the stub engine activity sets,
		// plus one more layer.
		assertEquals(2, ((ViewGroup) dodge.findViewById(android.R.id.content)).getChildCount());
		Point size = new Point();
		dodge.getWindowManager().getDefaultDisplay().getSize(size);
		// The overlay must span the whole display in pixels, as the display reports its size.
		assertEquals(size.x, dodge.rlAdBack.getLayoutParams().width);
		assertEquals(size.y, dodge.rlAdBack.getLayoutParams().height);
		// The overlay's first child must be pinned to the top of its parent.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) dodge.rlAdBack.getChildAt(0).getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(1, adLoads());
		assertTrue(dodge.isSignedIn());
	}

	@Test
	public void signInFailsWithoutAccount() {
		// Accounts belong to the application's account manager and outlive the first launch, so
		// they must be removed before relaunching with an empty name.
		shadowOf(AccountManager.get(dodge)).removeAllAccounts();
		dodge = launch("", null);
		assertFalse(dodge.isSignedIn());
		assertTrue(dodge.hasSignInError());
		// The stub client reports SIGN_IN_REQUIRED whenever no com.google account exists.
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED, dodge.getSignInError().getServiceErrorCode());
	}

	@Test
	public void signOutThenReconnect() {
		dodge.signOut();
		assertFalse(dodge.isSignedIn());
		dodge.reconnectClient();
		assertTrue(dodge.isSignedIn());
		// Still connected at this point, so onStop stores true and the following onStart
		// reconnects.
		dodge.onStop();
		assertFalse(dodge.isSignedIn());
		dodge.onStart();
		assertTrue(dodge.isSignedIn());
	}

	@Test
	public void invitation() {
		assertNull(dodge.getInvitationId());
		// The invitation travels from the launch intent's extras through the stub's connection
		// hint into the helper.
		assertEquals("inv", launch("p", "inv").getInvitationId());
	}

	@Test
	public void alerts() {
		dodge.showAlert("m");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("m", shadowOf(dialog).getMessage());
		// The neutral button's text comes from android.R.string.ok.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		dodge.showAlert("t", "m2");
		assertEquals("t", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void share() throws Exception {
		call(dodge, "share", 9);
		// With no share.png in the files directory, share must start nothing.
		assertNull(shadowOf(dodge).getNextStartedActivity());
		dodge.openFileOutput("share.png", 0).close();
		call(dodge, "share", 9);
		Intent chooser = shadowOf(dodge).getNextStartedActivity();
		assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(Dodge.DOWNLOAD_PATH + "share.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The share text must carry the score followed directly by "points", with a space before
		// the number.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" 9points"));
	}

	@Test
	public void setVisibleAD() throws Exception {
		call(dodge, "setVisibleAD", false);
		assertEquals(View.INVISIBLE, dodge.rlAdBack.getVisibility());
		call(dodge, "setVisibleAD", true);
		assertEquals(View.VISIBLE, dodge.rlAdBack.getVisibility());
	}

	@Test
	public void showFullScreenADLoadsNext() throws Exception {
		call(dodge, "showFullScreenAD");
		// The stub's show calls onAdClosed straight away, so a count of 2 means closing the
		// interstitial loads the next one.
		assertEquals(2, adLoads());
	}

	@Test
	public void scoreAndLeaderBoardOnlySignedIn() throws Exception {
		dodge.signOut();
		call(dodge, "sendScore", 3);
		call(dodge, "showLeaderBoard");
		// While signed out, neither sendScore nor showLeaderBoard may start an activity.
		assertNull(shadowOf(dodge).getNextStartedActivity());
		dodge.reconnectClient();
		call(dodge, "sendScore", 42);
		call(dodge, "showLeaderBoard");
		IntentForResult board = shadowOf(dodge).getNextStartedActivityForResult();
		assertEquals(1, board.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra("leaderboard"));
		// Only 42 may appear, since the score 3 was sent while signed out and must never reach the
		// leaderboard.
		assertEquals(Arrays.asList(42L), board.intent.getSerializableExtra("scores"));
	}
}
