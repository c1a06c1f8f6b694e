package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameType;
import com.dralevan.wordhunt.GameConstants.ScoreType;

/**
 * GameScreen2 casts the object in b.a.a.g.a to this type, so that object must implement it. The
 * score getters are keyed by game type, score type and difficulty.
 */
public interface GameHost {
	void applyChange(GameType level, Difficulty difficulty);
	void closeGame();

    String getAppName();
    long getTotal(GameType level, ScoreType scoreType, Difficulty difficulty);
    long getBest(GameType level, ScoreType scoreType, Difficulty difficulty) ;
    long getCount(GameType level, ScoreType scoreType, Difficulty difficulty)  ;
    long getScore(GameType level, ScoreType scoreType, Difficulty difficulty) ;
    void setSlot(GameType level, ScoreType scoreType, int slot);

    void openRatingPage();

    boolean isRatingRequested();

    void reset();

    String getVersion2();

    void setStatus(String s);

    String resolveText(GameConstants.Language language, String key);

    boolean isEnabled();
}
