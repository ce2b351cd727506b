/*
 * Runs the game inside a Cocos2dx activity and adds Google Play Games sign-in, AdMob ads and score
 * sharing around it. onCreate sets up the GameHelper and starts sign-in at once, keeps the screen
 * on, lays a full-screen RelativeLayout over the game with a banner at its top, and preloads an
 * interstitial. The static mActivity and mContext hold the newest instance, and every wrapper and
 * UI runnable reaches the helper, layout and interstitial through them, so onCreate must run
 * before any of them. The private ad, score and leaderboard methods post their work to the UI
 * thread, and onStart and onStop forward the activity lifecycle to the helper.
 */
package com.alvenix.dodge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.alvenix.dodge.game.GameHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Dodge extends Cocos2dxActivity implements GameHelper.GameHelperListener {
	
	
	/**
	 * Assigned in onCreate, so after a recreation it points at the latest activity, and all
	 * static-style access below goes to that instance's fields.
	 */
	static Dodge mActivity;
	public static final int CLIENT_GAMES = 1;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String Interstitial_AD_ID = "ca-app-pub-0000000000000000/1111111111";
	private AdView adView;
	protected GameHelper mGameHelper;
	/**
	 * Bitmask of the clients the helper is built with; here it holds only CLIENT_GAMES (1).
	 */
	protected int mRequestedClients = CLIENT_GAMES;
	static Context mContext;
	RelativeLayout rlAdBack;
	private InterstitialAd interstitial;
	/**
	 * Built once when the class loads; share copies its image here so that a file Uri on external
	 * storage can be passed to the receiving app.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.alvenix.dodge/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		mActivity = this;
		mContext = this;
		// A helper that already exists is kept; only a missing one is built, with debug logging
		// off.
		if (mGameHelper == null) {

	    	mGameHelper = new GameHelper(this, mRequestedClients);
		    mGameHelper.enableDebugLog(false);
		}
		// Passes this activity as the GameHelperListener before the sign-in call on the next line.
		mGameHelper.setup(this);
		// Sign-in starts on every creation rather than waiting for a user action.
		beginUserInitiatedSignIn();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 가로 세로 받아오기
		Display display = getWindowManager().getDefaultDisplay();
		Point ScreenPoint = getDisplaySize(display);
		int Widthpx;
		
		// 여기에 Ad를 위한 RelativeLayout를 만들고
		// RelativeLayout 에 Ad 레이아웃을 add 시킨다.
		rlAdBack = new RelativeLayout(this);

		Widthpx = ScreenPoint.x;
		
		// The overlay spans the full screen width and height and is stacked above the Cocos2dx
		// view by addContentView.
		RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(Widthpx, getDisplaySize(display).y);

		addContentView(rlAdBack , param0);
		
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				Widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the overlay's top edge, so hiding rlAdBack hides the banner too.
		param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// 여기서 AD 배경 투명해지게 만들기
		adView.setBackgroundColor(Color.TRANSPARENT);
		rlAdBack.addView(adView, param1);
		
		
		// 여기서 전면 광고 리퀘스트 보내기
		adRequest = new AdRequest.Builder().build();
		// Only one interstitial object is ever made; the listener reloads it after each close, so
		// a later show has a new ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Interstitial_AD_ID);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.i("Tag", "onAdLoaded");

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Tag", "onAdFailedToLoad");

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// A shown interstitial is spent, so the next one is requested as soon as this one
				// closes.
				interstitial.loadAd(new AdRequest.Builder().build());
			}

		});
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets the helper follow the activity's visible lifetime; onStop below is its counterpart.
		mGameHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGameHelper.onStop();
	}

	/**
	 * Width and height in pixels, e.g. a 1080x1920 screen gives Point(1080, 1920).
	 */
	private Point getDisplaySize(final Display display) {
		// API 13 and later use Display.getSize; older versions read width and height through
		// reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return getDisplaySizeGE13(display);
		}
		return getDisplaySizeLT13(display);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(final Display display) {
		final Point point = new Point(0, 0);
		display.getSize(point);
		return point;
	}

	/**
	 * Looks up getWidth and getHeight by reflection and unboxes their Integer results; each
	 * failure kind returns its own negative pair, from (-1,-1) for a missing method to (-4,-4)
	 * when the call itself throws, so no real size comes back on failure.
	 */
	private Point getDisplaySizeLT13(final Display display) {
		try {
			final Method getWidth = Display.class.getMethod("getWidth");
			final Method getHeight = Display.class.getMethod("getHeight");
			return new Point((Integer) getWidth.invoke(display),
					(Integer) getHeight.invoke(display));
		} catch (final NoSuchMethodException e) {
			return new Point(-1, -1);
		} catch (final IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (final IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (final InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}
	@Override
	public void onSignInFailed() {
		
		
	}

	@Override
	public void onSignInSucceeded() {
		
		
	}
	
	/**
	 * These wrappers go through mActivity rather than this, so they act on the helper of the most
	 * recently created activity.
	 */
	protected GoogleApiClient getApiClient() {
		return mActivity.mGameHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mActivity.mGameHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mActivity.mGameHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mActivity.mGameHelper.signOut();
	}

	protected void showAlert(String message) {
		mActivity.mGameHelper.makeSimpleDialog(message).show();
	}

	protected void showAlert(String title, String message) {
		mActivity.mGameHelper.makeSimpleDialog(title, message).show();
	}

	protected String getInvitationId() {
		return mActivity.mGameHelper.getInvitationId();
	}

	protected void reconnectClient() {
		mActivity.mGameHelper.reconnectClient();
	}

	protected boolean hasSignInError() {
		return mActivity.mGameHelper.hasSignInError();
	}

	protected GameHelper.SignInFailureReason getSignInError() {
		return mActivity.mGameHelper.getSignInError();
	}
	
	/**
	 * When the internal share.png is missing, the copy step is skipped, and a copy left in
	 * DOWNLOAD_PATH by an earlier call is still shared.
	 */
	private void share(int score){
		if(mContext.getFileStreamPath("share.png")!= null && mContext.getFileStreamPath("share.png").exists())
		{
			FileInputStream fis;
		    FileOutputStream newfos;
		    try {
		        int readcount=0;
		        fis = new FileInputStream(mContext.getFileStreamPath("share.png"));
		        new File(DOWNLOAD_PATH).mkdirs();
		        newfos = new FileOutputStream(DOWNLOAD_PATH + "share.png");
		        byte[] buffer = new byte[1024];
		        // read returns -1 at end of stream; a 2500-byte image is copied as 1024, 1024 and
		        // 452 bytes.
		        while((readcount = fis.read(buffer,0,1024))!= -1){
		            newfos.write(buffer,0,readcount);
		        }
		        newfos.close();
		        fis.close();
		    } catch(Exception exception){
		        exception.printStackTrace();
		        new File(DOWNLOAD_PATH + "share.png").delete();
		    }
		}
		// A failed copy was deleted above, so no older image is shared.
		File file = new File( DOWNLOAD_PATH + "share.png" );
		if(file.exists() )
		{
		Intent intent = new Intent(Intent.ACTION_SEND);
		   intent.setType("image/*"); 
		   Uri uri = Uri.fromFile(file);
		   intent.putExtra(Intent.EXTRA_STREAM, uri);
		   // The score is concatenated with no space before "points", so 120 gives "My dodge score
		   // is 120points!!".
		   String msg = "My dodge score is "+score+"points!!\nTry to challenge me!!!\niOS : ios.app.example\nAndroid : android.app.example";
		   intent.addCategory(Intent.CATEGORY_DEFAULT);
		   intent.putExtra(Intent.EXTRA_TEXT, msg);
		   intent.putExtra(Intent.EXTRA_SUBJECT, "My Dodge score!");  
		   intent.putExtra(Intent.EXTRA_TITLE, "My Dodge score!"); 
		   // The chooser lets the user pick the target app; the intent carries the image stream
		   // plus subject, title and text.
		   mContext.startActivity(Intent.createChooser(intent, "Share"));
		}
		else
		{
			Log.i("Tag","파일없어");
		}
	}
	
	/**
	 * INVISIBLE hides the overlay and its banner but keeps their layout space; the change is
	 * posted because views may only be touched on the UI thread.
	 */
	private void setVisibleAD(final boolean isVisible) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isVisible ) {
					mActivity.rlAdBack.setVisibility(View.VISIBLE);
				}
				else
				{
					mActivity.rlAdBack.setVisibility(View.INVISIBLE);
				}
			}
		});

	}
	private void showFullScreenAD() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the interstitial requested in onCreate or reloaded after the last close.
				mActivity.interstitial.show();
			}
		});
	}
	private void sendScore( final int score){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When not signed in, the score is dropped without any message.
				if(mActivity.isSignedIn()){
					Games.Leaderboards.submitScore(mActivity.getApiClient(), "YOUR_LEADERBOARD_ID" , score);										

				}
			}
		});
	}
	private void showLeaderBoard() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mActivity.isSignedIn()){
					// Opens the leaderboard screen with request code 1.
					mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mActivity.getApiClient(), "YOUR_LEADERBOARD_ID"), 1);										
					
				}
				else
				{
					Log.i("Tag","로그인 안했어!!");
				}
			}
		});
	}
}
