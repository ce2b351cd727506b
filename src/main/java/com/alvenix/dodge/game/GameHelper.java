/*
 * Wraps one Play services client to run a game sign-in for an activity. setup builds the client
 * with this object as both connection callback and failure listener, and adds the Games API when
 * the CLIENT_GAMES bit is requested; it must run before any method that touches mGoogleApiClient,
 * or that method throws NullPointerException. onStart and onStop tie connecting to the activity
 * lifecycle. The two callbacks record the outcome, an invitation id or a failure code, and then
 * tell the listener.
 */
package com.alvenix.dodge.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		int mServiceErrorCode;

		SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}
	}

	/**
	 * Bit flag tested against mRequestedClients with &: clientsToUse 1 adds Games.API, while 0
	 * builds a client without it.
	 */
	static final int CLIENT_GAMES = 1;
	Activity mActivity;
	int mRequestedClients;
	GameHelperListener mListener;
	GoogleApiClient mGoogleApiClient;
	SignInFailureReason mSignInFailureReason;
	String mInvitationId;
	/**
	 * Starts false, so onStart connects nothing until an onStop has seen a live connection; the
	 * first connect must come from beginUserInitiatedSignIn or reconnectClient.
	 */
	boolean mConnectOnStart;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	public void onStart() {
		if (mConnectOnStart) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		// Read before disconnecting: once disconnect has run, isConnected would always give false
		// and onStart would never reconnect.
		mConnectOnStart = mGoogleApiClient.isConnected();
		mGoogleApiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient() {
		mGoogleApiClient.reconnect();
	}

	public Dialog makeSimpleDialog(String text) {
		return makeSimpleDialog(null, text);
	}

	/**
	 * The one-argument overload passes a null title, which leaves the dialog untitled; the OK
	 * button has no listener and only dismisses.
	 */
	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Clears any earlier failure so hasSignInError turns false after a later success.
		mSignInFailureReason = null;
		// A null hint or a hint without the key leaves the invitation id null.
		mInvitationId = connectionHint == null ? null : connectionHint.getString(Multiplayer.EXTRA_INVITATION);
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure keeps whatever invitation id an earlier success stored.
		mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		mListener.onSignInFailed();
	}
}
