package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.ScoreStat;

/**
 * MainMenuScreen casts the object in Gdx.app to this type, so that object must implement it. The
 * score getters are keyed by game type, score type and difficulty.
 */
public interface GameHost {
	void applyChange(GameMode level, Difficulty difficulty);
	void closeGame();

    String getAppName();
    long getTotal(GameMode level, ScoreStat scoreType, Difficulty difficulty);
    long getBest(GameMode level, ScoreStat scoreType, Difficulty difficulty) ;
    long getCount(GameMode level, ScoreStat scoreType, Difficulty difficulty)  ;
    long getScore(GameMode level, ScoreStat scoreType, Difficulty difficulty) ;
    void setSlot(GameMode level, ScoreStat scoreType, int slot);

    void openRatingPage();

    boolean isRatingRequested();

    void reset();

    String getVersion2();

    void setStatus(String s);

    String resolveText(GameConstants.Language language, String key);

    boolean isEnabled();
}
