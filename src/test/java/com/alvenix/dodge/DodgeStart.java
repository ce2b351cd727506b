package com.alvenix.dodge;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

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

/** The start: Android launches Dodge, then the engine does its part. -Dscore, -Daccount (empty: none), -Dinvitation. */
@RunWith(RobolectricTestRunner.class)
public class DodgeStart {
	static Dodge launch(String account, String invitation) {
		if (!account.isEmpty()) {
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Multiplayer.EXTRA_INVITATION, invitation);
		return Robolectric.buildActivity(Dodge.class, intent).setup().get();
	}

	/** Calls a method of Dodge by name, as the engine does through JNI. */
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
		FileOutputStream png = dodge.openFileOutput("share.png", 0);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		int score = Integer.getInteger("score", 100);
		call(dodge, "share", score);
		call(dodge, "setVisibleAD", false);
		System.out.println("banner overlay visible: " + dodge.rlAdBack.isShown());
		call(dodge, "setVisibleAD", true);
		System.out.println("banner overlay visible: " + dodge.rlAdBack.isShown());
		call(dodge, "showFullScreenAD");
		call(dodge, "sendScore", score);
		call(dodge, "showLeaderBoard");
		for (IntentForResult i; (i = shadowOf(dodge).getNextStartedActivityForResult()) != null;) {
			Intent inner = i.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("started, request code " + i.requestCode + ": " + i.intent + " " + (inner == null ? i.intent : inner).getExtras());
		}
	}
}
