// Stand-in for Play Games: leaderboards keep their submitted scores in memory.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public final class Games {
	public static final String API = "Games.API";
	/**
	 * One static instance, so scores are shared by all clients.
	 */
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static final class Leaderboards {
		final HashMap<String, ArrayList<Long>> mScores = new HashMap<>();

		ArrayList<Long> scores(String leaderboardId) {
			return mScores.computeIfAbsent(leaderboardId, id -> new ArrayList<Long>());
		}

		/**
		 * The client is ignored, so scores are kept even when it is not connected, unlike the real
		 * service. Scores are held in memory per leaderboard id and are never sent anywhere.
		 */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			scores(leaderboardId).add(score);
			Log.i("Games", "score " + score + " submitted to " + leaderboardId);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			// Returns an intent with a made-up action and the extras leaderboard and scores,
			// rather than one opening the Play Games leaderboard screen; the list is copied, so
			// later submissions leave an intent already built unchanged.
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId).putExtra("scores", new ArrayList<>(scores(leaderboardId)));
		}
	}
}
