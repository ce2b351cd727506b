/*
 * Robolectric harness that launches the Dodge activity, optionally with a Google account and an
 * invitation extra, then drives its private methods by reflection. It prints the sign-in state,
 * the banner overlay's visibility and every activity started for a result, so a run can be read
 * from the output. The system properties account, invitation and score override the defaults.
 */
package com.alvenix.dodge;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DodgeStart {
	static Dodge launch(String account, String invitation) {
		// An empty name adds no account, so the stub client's connect fails with SIGN_IN_REQUIRED.
		if (!account.isEmpty()) {
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
		}
		// A null invitation is still put as a key with a null value; this Intent becomes the
		// activity's intent, whose extras the stub client passes to onConnected.
		return Robolectric.buildActivity(Dodge.class, new Intent(Intent.ACTION_MAIN).putExtra(Multiplayer.EXTRA_INVITATION, invitation)).setup().get();
	}

	/**
	 * Every declared method with this name is invoked with the same arguments, so an overload
	 * whose parameters don't fit throws IllegalArgumentException; an unknown name does nothing.
	 */
	static void call(Dodge dodge, String name, Object... args) throws Exception {
		for (Method m : Dodge.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(dodge, args);
			}
		}
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Dodge dodge = launch(System.getProperty("account", "player@example.com"), System.getProperty("invitation"));
		System.out.println("signed in: " + dodge.isSignedIn() + ", sign-in error: " + (dodge.hasSignInError() ? dodge.getSignInError().getServiceErrorCode() : "none") + ", invitation: " + dodge.getInvitationId());
		// Writes an 8 by 8 PNG named share.png to the app's files directory, because share starts
		// no activity while that file is absent.
		FileOutputStream png = dodge.openFileOutput("share.png", 0);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		int score = Integer.getInteger("score", 100);
		call(dodge, "share", score);
		for (boolean visible : new boolean[] {false, true}) {
			call(dodge, "setVisibleAD", visible);
			System.out.println("banner overlay shown: " + dodge.rlAdBack.isShown());
		}
		call(dodge, "showFullScreenAD");
		call(dodge, "sendScore", score);
		call(dodge, "showLeaderBoard");
		// Drains the queue of activities started for a result; for a chooser, the wrapped intent's
		// extras are printed instead of the chooser's own.
		for (IntentForResult i; (i = shadowOf(dodge).getNextStartedActivityForResult()) != null;) {
			Intent inner = i.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("started, request code " + i.requestCode + ": " + i.intent + " " + (inner == null ? i.intent : inner).getExtras());
		}
	}
}
