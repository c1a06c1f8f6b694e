package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.ScoreStat;

/**
 * MainMenuScreen casts the object in Gdx.app to this type, so that object must implement it. The
 * score getters are keyed by game type, score type and difficulty.
 */
public interface GameHost {
	void submitScores(GameMode gameMode, Difficulty difficulty);
	void showInterstitialAd();

    String getAppName();
    long getTopScore(GameMode gameMode, ScoreStat scoreType, Difficulty difficulty);
    long getBest(GameMode gameMode, ScoreStat scoreType, Difficulty difficulty) ;
    long getScoreCount(GameMode gameMode, ScoreStat scoreType, Difficulty difficulty)  ;
    long getRank(GameMode gameMode, ScoreStat scoreType, Difficulty difficulty) ;
    void reportScore(GameMode gameMode, ScoreStat scoreType, int score);

    void showLeaderboards();

    boolean isBannerVisible();

    void toggleBanner();

    String getVersionText();

    void showRewardedVideo(String word);

    String findWord(GameConstants.Language language, String pattern);

    boolean isRewardedVideoLoaded();
}
