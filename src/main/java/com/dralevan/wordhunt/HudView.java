package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.FontSize;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.ScoreStat;
import com.dralevan.wordhunt.data.DataHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Draws the timer, points, rank panel, game-over overlay and exit dialog over the board. The
 * viewport's camera sits at the origin.
 */
public class HudView implements Disposable {
    private final GameMode gameType;
    private final Difficulty difficulty;
    private com.badlogic.gdx.utils.viewport.Viewport viewport;
    private DataHolder dataHolder;
    private com.badlogic.gdx.graphics.OrthographicCamera camera;

    private float left;
    private float right;
    private float top;
    private float bottom;
    private I18NBundle textBundle;
    private float rankPhase;
    private Sprite[] rankIcons = new Sprite[3];
    private float pulseAlpha = 1.0f;
    private ScoreStat currentStat = ScoreStat.BEST_SCORE;
    private float pulseTimer = 1.0f;
    private GameResources assets = GameResources.getInstance();
    private ColorScheme palette = assets.getColorScheme();
    private final Sprite gridIcon;
    private StripeAnimation backdrop;
    private ShapeRenderer shapeRenderer;
    private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private float countdown;
    private Vector2 touchPoint;

    public HudView(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
        gameType = dataHolder.getGameType();
        difficulty = dataHolder.getDifficulty();
        touchPoint = new Vector2();

        shapeRenderer = new ShapeRenderer();
        batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        camera.position.set(0, 0, 0);
        viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(540, 960, camera);
        textBundle = assets.getAsset("i18n/text_bundle");

        // Load in icons.
        for (int i = 0; i < rankIcons.length; ++i) {
            // Icons come from rank_1.png to rank_3.png, so rankIcons[i] shows rank i+1 and is
            // looked up with the score minus one.
            rankIcons[i] = new Sprite((Texture) assets.getAsset("rank_"+(i+1)+".png"));
            rankIcons[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Sized square to the medium font height so an icon matches one line of text.
            rankIcons[i].setSize(assets.getFontHeight(FontSize.MEDIUM), assets.getFontHeight(FontSize.MEDIUM));
        }

        // Load in icons.
        gridIcon = new Sprite((Texture) assets.getAsset("grid_type.png"));
        gridIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gridIcon.setSize(48, 48);
    }

    /**
     * Returns a duration given in milliseconds as mm:ss, or as hh:mm:ss from one hour on.
     *
     * @param millis the duration in milliseconds
     */
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        String secs = String.format(Locale.ENGLISH, "%02d", (seconds % 60));
        String mins = String.format(Locale.ENGLISH, "%02d", ((seconds % 3600) / 60));
        String hours = String.format(Locale.ENGLISH, "%02d", (seconds / 3600));

        // 125,000 ms gives "02:05"; 3,725,000 ms is 3725 s and gives "01:02:05". Hours are not
        // wrapped, so 100 hours prints "100:00:00".
        if (seconds >= 60 * 60) {
            return hours + ":" + mins + ":" + secs;
        } else {
            return mins + ":" + secs;
        }
    }

    public float getCountdown() {
        return countdown;
    }

    public com.badlogic.gdx.utils.viewport.Viewport getViewport() {
        return viewport;
    }

    /**
     * The touch is converted through the viewport before it is tested against the icon bounds set
     * in resize, so resize must have run first.
     */
    public boolean isTouchOnGridIcon(int screenX, int screenY) {
        touchPoint.set(screenX, screenY);
        viewport.unproject(touchPoint);
        return gridIcon.getBoundingRectangle().contains(touchPoint.x, touchPoint.y);
    }

    public void render(float delta) {
        // Use logical screen coordinates for game HUD.
        shapeRenderer.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);
        if (DataHolder.State == GameState.PLAYING || DataHolder.State == GameState.GAME_OVER) {
            batch.begin();

            float textX = left+10;
            float textY = top-10;
            // Colours are set on every frame because the fonts come from the shared GameResources.
            assets.getFont(FontSize.MEDIUM).setColor(palette.getColor(ColorSource.FOREGROUND_MENU));
            assets.getFont(FontSize.LARGE).setColor(palette.getColor(ColorSource.FOREGROUND_MENU));
            assets.getFont(FontSize.MEDIUM).draw(batch, textBundle.get("game_ui_time"),
                    textX, textY);
            textY -= assets.getFontHeight(FontSize.MEDIUM);
            assets.getFont(FontSize.MEDIUM).draw(batch, formatTime(dataHolder.getCurrentPlayTime()),
                    textX, textY);
            textY -= assets.getFontHeight(FontSize.MEDIUM);
            assets.getFont(FontSize.MEDIUM).draw(batch, textBundle.get("game_ui_points"),
                    textX, textY);
            textY -= assets.getFontHeight(FontSize.MEDIUM);
            assets.getFont(FontSize.MEDIUM).draw(batch, String.valueOf(assets.getIntPreference(gameType.getKey(difficulty), 0)),
                    textX, textY);
            assets.getFont(FontSize.MEDIUM).getCache().setAlphas(1.0f);

            if (WordHuntGame.debugMode) {
                assets.getFont(FontSize.SMALL).draw(batch, "(FPS: " + Gdx.graphics.getFramesPerSecond() + ")",
                        textX, bottom + assets.getFontHeight(FontSize.SMALL));
            }

            batch.end();
            batch.begin();

            textX = right-10;
            textY = top-10;
            GameHost host = (GameHost) Gdx.app;
            // pulseTimer runs from 0 up to a cap of 10 seconds. The cap holds it there until the
            // switch to the next score type below.
            pulseTimer = Math.min(pulseTimer + delta, 10f);
            ScoreStat nextStat = currentStat.cycle(true);
            // The fade happens only in the first and last second of each 10 second cycle, and only
            // when cycling gives a different score type.
            if (nextStat != currentStat && (10f-pulseTimer <= 1f || pulseTimer <= 1f)) {
                // The next score type is shown only if it has a stored local score or a positive
                // best or rank from the host.
                if (assets.getIntPreference(nextStat.getScoreKey(gameType, difficulty), 0) > 0 || (host.getBest(gameType, nextStat, difficulty) > 0 || host.getRank(gameType, nextStat, difficulty) > 0))
                {
                    // At the cap the next score type takes over and the cycle restarts, so the new
                    // label fades in from alpha 0.
                    if (pulseTimer == 10f) {
                        currentStat = nextStat;
                        pulseTimer = 0.0f;
                    }
                    // Alpha rises from 0 to 1 over the first second and falls from 1 to 0 over the
                    // last; at 9.5 seconds it is 0.5.
                    pulseAlpha = pulseTimer <= 1f ? pulseTimer : 10f - pulseTimer;
                }
            } else {
                // Outside the fade windows, or when cycling returns the same score type, text is
                // drawn fully opaque.
                pulseAlpha = 1.0f;
            }

            // Locally stored value, falling back to the host's best when none is stored.
            int bestScore = assets.getIntPreference(currentStat.getScoreKey(gameType, difficulty), 0);
            if (bestScore == 0)
                bestScore = (int) host.getBest(gameType, currentStat, difficulty);

            // The medium font is shared, so this alpha is put back to 1 after the rank panel.
            assets.getFont(FontSize.MEDIUM).getColor().a = pulseAlpha;

            if (bestScore > 0) {
                assets.getFont(FontSize.MEDIUM).draw(batch, textBundle.get(currentStat.getLabelKey()), 0, textY, textX, Align.right, false);
                textY -= assets.getFontHeight(FontSize.MEDIUM);
                assets.getFont(FontSize.MEDIUM).draw(batch,
                    formatTime(bestScore) + (host.getTopScore(gameType, currentStat, difficulty) > 0 ? "/" + formatTime(host.getTopScore(gameType, currentStat, difficulty)) : ""),
                        0, textY, textX, Align.right, false);
                textY -= assets.getFontHeight(FontSize.MEDIUM);
            }

            if (host.getRank(gameType, currentStat, difficulty) > 0) {
                assets.getFont(FontSize.MEDIUM).draw(batch, textBundle.get("game_ui_leaderboard_rank"), 0, textY, textX, Align.right, false);
                textY -= assets.getFontHeight(FontSize.MEDIUM);
                String text = host.getRank(gameType, currentStat, difficulty) + "/" + host.getScoreCount(gameType, currentStat, difficulty);
                assets.getFont(FontSize.MEDIUM).draw(batch, text, 0, textY, textX, Align.right, false);
                textY -= assets.getFontHeight(FontSize.MEDIUM);
                // The score is above zero here, so only scores 1 to 3 get an icon and the index
                // stays within rankIcons.
                if (host.getRank(gameType, currentStat, difficulty) <= rankIcons.length) {
                    float textWidth = assets.getTextWidth(FontSize.MEDIUM, text);
                    Sprite rankIcon = rankIcons[(int) host.getRank(gameType, currentStat, difficulty) - 1];
                    rankIcon.setPosition(textX - (textWidth + rankIcon.getWidth()) / 2f, textY - rankIcon.getHeight());
                    rankIcon.draw(batch, Math.abs(MathUtils.sin(rankPhase) / 2f) + 0.5f);
                    // Advances rankPhase by 3 per second of frame time.
                    rankPhase += delta * 3f;
                }
            }

            assets.getFont(FontSize.MEDIUM).getColor().a = 1.0f;

            if (DataHolder.State == GameState.GAME_OVER) {
                // The batch is closed while the stripe backdrop draws through the shape renderer,
                // then opened again for the text.
                batch.end();
                backdrop.render(delta);
                batch.begin();

                assets.getFont(FontSize.XX_LARGE).getColor().a = 1.0f;
                assets.getFont(FontSize.XX_LARGE).draw(batch, textBundle.get("game_ui_game_over"), left, viewport.getWorldHeight() / 3f, viewport.getWorldWidth(), Align.center, true);

                assets.getFont(FontSize.MEDIUM).draw(batch, String.valueOf((int) countdown), left, (viewport.getWorldHeight() / 3f)
                        + assets.getFontHeight(FontSize.LARGE) * 2f, viewport.getWorldWidth(), Align.center, true);

                assets.getFont(FontSize.LARGE).draw(batch, textBundle.format("game_ui_points_earned", (difficulty.ordinal() + 1) * 5), left, bottom + dataHolder.getMaxWordCellHeight() * 3f
                        + assets.getFontHeight(FontSize.LARGE) * 2f, viewport.getWorldWidth(), Align.center, true);

                // Counts down in seconds; GameScreen leaves the game-over view once this reaches
                // zero.
                countdown -= delta;
            }
            gridIcon.draw(batch);

            batch.end();
        } else if (DataHolder.State == GameState.ASKING_TO_EXIT) {
            WordHuntGame.drawPopup(shapeRenderer, batch, viewport.getWorldWidth(), textBundle.get("game_ui_are_you_sure_exit"),
                   textBundle.get("dialog_exit"), textBundle.get("dialog_save_exit"), textBundle.get("dialog_cancel"));
        }
    }

    public void resize(int width, int height) {
        viewport.update(width, height);
        // Bounds are centred on the origin to match the camera position set in the constructor.
        left = -viewport.getWorldWidth() / 2f;
        right = viewport.getWorldWidth() / 2f;
        top = viewport.getWorldHeight() / 2f;
        bottom = -viewport.getWorldHeight() / 2f;
        // The backdrop is created only here, so startGameOver and the game-over view need a
        // resize first.
        backdrop = new StripeAnimation(shapeRenderer, left, right, top, bottom);
        // The grid icon is centred horizontally, 20 units below the top edge.
        gridIcon.setPosition(-gridIcon.getWidth() / 2f, top - 20 - gridIcon.getHeight());
    }

    /**
     * Sets the game-over countdown and builds new stripes for the backdrop.
     */
    public void startGameOver(float countdown) {
        this.countdown = countdown;
        backdrop.createStripes();
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
        batch.dispose();
    }

    public int getCellAt(int touchX, int touchY) {
        touchPoint.set(touchX, touchY);
        viewport.unproject(touchPoint);
        // Hit-tests against three dialog cells; GameScreen acts on the results 0, 1 and 2.
        return WordHuntGame.getTouchedCell(3, viewport.getWorldWidth(), touchPoint);
    }
}
