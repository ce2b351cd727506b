// Stand-in for the Cocos2d-x engine's activity: a plain view stands as the game view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A plain View takes the place of the engine's rendering surface, and no native game code
		// is loaded.
		setContentView(new View(this));
		Log.i("Cocos2dxActivity", "game view set");
	}
}
