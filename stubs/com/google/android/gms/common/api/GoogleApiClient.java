// Stand-in for Play services' client: signs in when the device holds a Google account.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	/**
	 * Declares only onConnected, while the real interface also has onConnectionSuspended.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		/**
		 * One client per builder, so repeated build calls return the same instance.
		 */
		final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Activity activity, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			mClient.mActivity = activity;
			mClient.mCallbacks = callbacks;
			mClient.mListener = listener;
		}

		/**
		 * The API is only logged; the client behaves the same whether or not Games.API was added.
		 */
		public Builder addApi(Object api) {
			Log.i("GoogleApiClient", "added " + api);
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	Activity mActivity;
	ConnectionCallbacks mCallbacks;
	OnConnectionFailedListener mListener;
	boolean mConnected;

	public void connect() {
		// Succeeds exactly when the device holds an account of type com.google and calls back
		// before returning, whereas the real client connects in the background and reports later.
		mConnected = AccountManager.get(mActivity).getAccountsByType("com.google").length > 0;
		Log.i("GoogleApiClient", mConnected ? "connected" : "connection failed");
		if (mConnected) {
			// Passes the activity intent's extras as the connection hint, so an invitation extra
			// on the launch intent comes back here; the real hint comes from Play services.
			mCallbacks.onConnected(mActivity.getIntent().getExtras());
		} else {
			// Every failure is SIGN_IN_REQUIRED, with no resolution to start.
			mListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		}
	}

	public void disconnect() {
		// Sets the state and logs, with no callback, so isConnected turns false at once.
		mConnected = false;
		Log.i("GoogleApiClient", "disconnected");
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return mConnected;
	}
}
