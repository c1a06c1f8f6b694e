/*
 * Renders the menu over a falling-character backdrop and answers hit tests for its controls.
 * resize must run before draw or any hit test, because it sets the world edges around a camera
 * fixed at the origin, places the top icons and builds the rain columns. draw chooses what to show
 * from the shared DataHolder.State and from mode: play choices in mode 0, settings in mode 1, help
 * with rate and feedback buttons in mode 2. setMode changes the mode and restarts the fade-in.
 * Each hit test converts screen coordinates into the same world space through the viewport and
 * checks them against a rectangle laid out to match draw.
 */
package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.FontSize;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GraphicDetail;
import com.dralevan.wordhunt.data.DataHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

public class MenuScreen implements Disposable {

    private Viewport viewport;
    /**
     * Scratch vector reused by the hit tests; each call overwrites it with the unprojected touch,
     * so its value only holds until the next test.
     */
    private com.badlogic.gdx.math.Vector2 touchPoint = new com.badlogic.gdx.math.Vector2();
    /**
     * World-space edges set by resize; with the camera at the origin, left = -right and bottom =
     * -top, e.g. a 540×960 world gives -270, 270, -480 and 480.
     */
    private float left, right, bottom, top;
    private float margin = 20;
    private float gap = 20;

    public FontSize fontSize;
    private GameResources resources = GameResources.getInstance();

    private float cellPadding = 30;
    private I18NBundle bundle;
    private float blinkAlpha = 1;
    /**
     * Values other than 0, 1 and 2 add nothing beyond the top icons.
     */
    private int mode;
    /**
     * Alpha shared by the settings and help panels; setMode resets it to 0.
     */
    private float fade;

    private SpriteBatch batch = new SpriteBatch();
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    private OrthographicCamera camera = new OrthographicCamera();
    private Sprite settingsIcon, helpIcon, leaderboardsIcon, rateIcon, feedbackIcon;
    /**
     * Built by resize, so it is null until the first resize and updateColumns must not run before
     * then.
     */
    private RainColumn[] columns;

    public MenuScreen () {

        // Keeping the camera at the origin puts world (0,0) at the screen centre; every layout and
        // hit-test rectangle here assumes that.
        camera.position.set(0, 0, 0);
        // The world is at least 540×960 and grows along one axis to fit the window's aspect ratio,
        // so the edges change on every resize.
        viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(540, 960, camera);

        // Each icon texture gets linear filtering so the 48-unit sprites scale smoothly.
        settingsIcon = new Sprite((Texture) GameResources.getInstance().getAsset("settings_icon.png"));
        settingsIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        settingsIcon.setSize(48, 48);

        helpIcon = new Sprite((Texture) GameResources.getInstance().getAsset("help_icon.png"));
        helpIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        helpIcon.setSize(48, 48);

        leaderboardsIcon = new Sprite((Texture) GameResources.getInstance().getAsset("leaderboards_icon.png"));
        leaderboardsIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        leaderboardsIcon.setSize(48, 48);

        rateIcon = new Sprite((Texture) GameResources.getInstance().getAsset("rate_icon.png"));
        rateIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rateIcon.setSize(48, 48);

        feedbackIcon = new Sprite((Texture) GameResources.getInstance().getAsset("feedback_icon.png"));
        feedbackIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        feedbackIcon.setSize(48, 48);

        bundle = GameResources.getInstance().getAsset("i18n/text_bundle");

        GraphicDetail graphicDetail = GameResources.getInstance().getGraphicDetail();
        // The index is X_LARGE's ordinal minus the detail level's ordinal: detail ordinal 0 picks
        // X_LARGE, ordinal 1 the constant just before it. This size sets the rain column count and
        // spacing in resize.
        fontSize = FontSize.values()[FontSize.X_LARGE.ordinal() - graphicDetail.ordinal()];
    }

    /**
     * True for any point across the full width below bottom plus two medium font heights. There is
     * no lower limit on y.
     */
    public boolean isTouchOnResume(int screenX, int screenY) {

        float stripTop = bottom + 2 * resources.getFontHeight(FontSize.MEDIUM);

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= left && touchPoint.x <= right && touchPoint.y <= stripTop;
    }

    /**
     * Left third of the top strip, where the settings icon sits: x from left to -worldWidth/6, y
     * from top down by icon height plus two gaps, e.g. 480 down to 392 with the 48-unit icon and
     * gap 20.
     */
    public boolean isTouchInLeftMenu(int screenX, int screenY) {
        float menuLeft = left;
        float menuRight = -viewport.getWorldWidth() / 6;
        float menuTop = top;
        float menuBottom = menuTop - settingsIcon.getHeight() - gap * 2;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * The region runs between the icon strip and the band above the bottom. In mode 1 its top
     * moves down by two medium font heights less two gaps.
     */
    public boolean isTouchInModeOptions(int screenX, int screenY) {
        float menuLeft = left;
        float menuRight = right;
        float menuTop = top - settingsIcon.getHeight() - gap * 2;
        if (mode == 1) {
            menuTop -= 2 * resources.getFontHeight(FontSize.MEDIUM) - gap * 2;
        }
        // This bottom edge equals the top of the resume strip, so a touch exactly on that line
        // passes both tests.
        float menuBottom = bottom + 2 * resources.getFontHeight(FontSize.MEDIUM);

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y <= menuTop && touchPoint.y >= menuBottom;
    }

    public void draw(float deltaTime) {

        // Both renderers share the camera's combined matrix, so shapes and text use the same world
        // coordinates.
        Matrix4 projectionMatrix = camera.combined;

        shapeRenderer.setProjectionMatrix(projectionMatrix);
        batch.setProjectionMatrix(projectionMatrix);

        batch.begin();

        // Rain is drawn first into the open batch so all menu text and icons land on top of it.
        updateColumns(deltaTime);

        // With only one game mode, blinkAlpha decays toward 0. At 60 fps each frame removes about 4.2%,
        // so it drops from 1 below 0.1 in about 54 frames (0.9 s), then jumps back to 1.
        if (GameMode.values().length == 1) {
            blinkAlpha = MathUtils.lerp(blinkAlpha, 0, deltaTime * 2.5f);
        }

        if (blinkAlpha < 0.1f) {
            blinkAlpha = 1;
        }

        // The colour is reset each frame because the shared fonts keep whatever colour was last
        // set, for instance by updateColumns; with several modes blinkAlpha stays at 1.
        resources.getFont(FontSize.XX_LARGE).setColor(com.badlogic.gdx.graphics.Color.WHITE);
        resources.getFont(FontSize.XX_LARGE).getColor().a = blinkAlpha;

        if (DataHolder.State == GameState.STARTING) {
            // The text is centred across the full world width, with wrapping on.
            resources.getFont(FontSize.XX_LARGE).draw(batch, bundle.get("menu_ui_starting"), left, 0, viewport.getWorldWidth(), Align.center, true);
        } else if (DataHolder.State == GameState.LOADING_NEW || DataHolder.State == GameState.LOADING_OLD) {
            resources.getFont(FontSize.XX_LARGE).draw(batch, bundle.get("menu_ui_loading"), left, 0, viewport.getWorldWidth(), Align.center, true);
        } else if (DataHolder.State == GameState.WAITING_FOR_TAP || DataHolder.State == GameState.ASKING_FOR_RATING) {

            if (DataHolder.State == GameState.WAITING_FOR_TAP) {

                if (mode == 0) {
                    if (GameMode.values().length == 1) {
                        resources.getFont(FontSize.XX_LARGE).draw(batch, bundle.get("menu_ui_touch_to_play"), left, 0, viewport.getWorldWidth(), Align.center, true);
                    } else {
                        // Buttons stack upward from the bottom, and the last mode gets the lowest
                        // row. The row stride 2*(cellPadding + XX_LARGE height) must stay the same
                        // as in getGameTypeAt.
                        for (GameMode gameType : GameMode.values()) {

                            // With three modes, ordinal 0 gets row 2 and ordinal 2 gets row 0.
                            int row = GameMode.values().length - 1 - gameType.ordinal();

                            // The sprite batch is closed while the shape renderer draws the
                            // button, then reopened for its label, so the label is drawn over the
                            // rectangle.
                            batch.end();

                            // Example with bottom -480, cellPadding 30, medium height 20 and
                            // XX_LARGE height 40: row 0 spans y -400 to -320, and each further row
                            // starts 140 higher.
                            WordHuntGame.drawRoundedRect(shapeRenderer, left + cellPadding, bottom + 2 * cellPadding + resources.getFontHeight(FontSize.MEDIUM) + 2 * row * (cellPadding + resources.getFontHeight(FontSize.XX_LARGE)), viewport.getWorldWidth() - cellPadding * 2, resources.getFontHeight(FontSize.XX_LARGE) * 2, 20);

                            batch.begin();

                            // The label's y is bottom + XX_LARGE + medium + (cellPadding +
                            // XX_LARGE)·(2·row + 1); with the same numbers row 0 gives -350,
                            // inside its button.
                            resources.getFont(FontSize.XX_LARGE).draw(batch, bundle.format("menu_ui_play", bundle.get("menu_ui_game_type_" + (gameType.ordinal() + 1))), left, bottom + resources.getFontHeight(FontSize.XX_LARGE) * 2 / 2 + resources.getFontHeight(FontSize.MEDIUM) + (cellPadding + resources.getFontHeight(FontSize.XX_LARGE)) * (2 * row + 1), viewport.getWorldWidth(), Align.center, false);
                        }
                    }

                    resources.getFont(FontSize.MEDIUM).setColor(com.badlogic.gdx.graphics.Color.WHITE);

                    // The resume line appears only when a preference named saved_game_ plus the
                    // current difficulty's ordinal exists; isTouchOnResume does not check this
                    // itself.
                    if (resources.hasPreference("saved_game_" + resources.getDifficulty().ordinal())) {
                        resources.getFont(FontSize.MEDIUM).draw(batch, bundle.get("menu_ui_resume"), left, bottom + resources.getFontHeight(FontSize.MEDIUM), viewport.getWorldWidth(), Align.center, false);
                    }
                }
            } else {
                // drawPopup receives both renderers, so this batch is closed first and reopened
                // after; the popup's three answers match the three cells getRatingChoiceAt tests.
                batch.end();

                WordHuntGame.drawPopup(shapeRenderer, batch, viewport.getWorldWidth(), bundle.get("game_ui_ask_for_rating"), bundle.get("dialog_yes"), bundle.get("dialog_no"), bundle.get("dialog_later"));

                batch.begin();
            }

            // The three top icons are drawn in both the waiting and rating states, after the
            // popup, so they stay on top; resize sets their positions.
            settingsIcon.draw(batch);
            leaderboardsIcon.draw(batch);
            helpIcon.draw(batch);

            // Top line of the settings and help panels: with top 480, a 48-unit icon, medium
            // height 20 and gap 20 it is 392.
            float buttonTop = top - settingsIcon.getHeight() - resources.getFontHeight(FontSize.MEDIUM) - gap * 1;

            resources.getFont(FontSize.SMALL).setColor(com.badlogic.gdx.graphics.Color.WHITE);
            resources.getFont(FontSize.MEDIUM).setColor(com.badlogic.gdx.graphics.Color.WHITE);

            if (mode == 1) {

                // fade grows by 2 per second and is capped at 1; at 60 fps it reaches 1 after 30
                // frames.
                fade = Math.min(1, fade + deltaTime * 2);

                GraphicDetail graphicDetail = resources.getGraphicDetail();

                resources.getFont(FontSize.SMALL).setColor(com.badlogic.gdx.graphics.Color.WHITE);
                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                // Settings use two columns: one at left + margin, one just right of centre at
                // margin. Rows step down by a medium font height plus a gap.
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.format("menu_ui_details" , bundle.get("menu_ui_details_" + graphicDetail.ordinal())), left + margin, buttonTop, right, Align.left, false);
                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                // Locale.ENGLISH keeps the lower-casing independent of the device locale, so the
                // bundle key is the same everywhere, for instance on a Turkish device where 'I'
                // would otherwise become a dotless 'ı'.
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.format("menu_ui_music", bundle.get("menu_ui_music_" + resources.getMusicSetting().toString().toLowerCase(Locale.ENGLISH))), margin, buttonTop, right, Align.left, false);
                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.format("menu_ui_difficulty", bundle.get("menu_ui_difficulty_" + resources.getDifficulty().ordinal())), left + margin, buttonTop - (resources.getFontHeight(FontSize.MEDIUM) + gap), right, Align.left, false);

                // The colour scheme's key is the label used if the bundle has no entry for it.
                String theme = resources.getColorScheme().getKey();

                try {
                    theme = bundle.get("menu_ui_colors_" + theme);
                } catch (Exception ex) {
                    // no translation for this scheme: show its raw name
                }

                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.format("menu_ui_colors", theme), margin, buttonTop - (resources.getFontHeight(FontSize.MEDIUM) + gap), right, Align.left, false);

                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                // Third settings row at buttonTop - 2·(medium height + gap), keeping the stride of
                // the two rows above.
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.format("menu_ui_lang", bundle.get("menu_ui_lang_" + resources.getLanguage().getCode())), left + margin, buttonTop - (resources.getFontHeight(FontSize.MEDIUM) + gap) * 2, right, Align.left, false);

                resources.getFont(FontSize.SMALL).setColor(com.badlogic.gdx.graphics.Color.GRAY);
                resources.getFont(FontSize.SMALL).getColor().a = fade;
                // The warning is small grey text with wrapping on, one row stride below the
                // language line.
                resources.getFont(FontSize.SMALL).draw(batch, bundle.get("menu_ui_performance_warning"), left + margin, buttonTop - (resources.getFontHeight(FontSize.MEDIUM) + gap) * 3, viewport.getWorldWidth(), Align.left, true);
            } else if (mode == 2) {
                fade = Math.min(1, fade + deltaTime * 2);

                resources.getFont(FontSize.MEDIUM).getColor().a = fade;
                resources.getFont(FontSize.SMALL).getColor().a = fade;

                // Help text wraps across the whole world width, starting at buttonTop.
                resources.getFont(FontSize.MEDIUM).draw(batch, bundle.get("menu_ui_help_0"), left + margin, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 0, viewport.getWorldWidth(), Align.left, true);
                // The about line sits three medium heights lower and needs Gdx.app to be a
                // GameHost, or the cast fails.
                resources.getFont(FontSize.SMALL).draw(batch, bundle.format("menu_ui_help_about", ((GameHost) Gdx.app).getVersionText()), left + margin, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 3, viewport.getWorldWidth(), Align.left, true);

                batch.end();

                // Two rounded backgrounds at buttonTop minus seven medium heights, each as tall as
                // the rate icon: the first spans the left half and the second the right half, each
                // inset by 7 units at both ends.
                WordHuntGame.drawRoundedRect(shapeRenderer, left + 7, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 7, right - 14, rateIcon.getHeight(), 15);
                WordHuntGame.drawRoundedRect(shapeRenderer, 7, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 7, right - 14, rateIcon.getHeight(), 15);

                batch.begin();

                // Icons are centred in their halves at x = ∓worldWidth/4; their positions are set
                // only here, and the icon hit tests read them back, so they reflect the last
                // mode-2 frame.
                rateIcon.setPosition(-viewport.getWorldWidth() / 4 - rateIcon.getWidth() / 2, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 7);
                rateIcon.draw(batch);

                feedbackIcon.setPosition(viewport.getWorldWidth() / 4 - feedbackIcon.getWidth() / 2, buttonTop - resources.getFontHeight(FontSize.MEDIUM) * 7);
                feedbackIcon.draw(batch);
            }
        }

        if (WordHuntGame.debugMode) {
            // FPS readout in the bottom-left corner, shown only in debug mode.
            resources.getFont(FontSize.SMALL).draw(batch, "(FPS: " + Gdx.graphics.getFramesPerSecond() + ")", left, bottom + resources.getFontHeight(FontSize.SMALL));
        }

        batch.end();
    }

    /**
     * Draws every rain column into the batch that draw has already begun, then advances it; it
     * must run between batch.begin and batch.end.
     */
    public void updateColumns(float deltaTime) {

        for (int i = 0; i < columns.length; i++) {
            RainColumn column = columns[i];

            // bottom is negative, so bottom·1.5 lies below the visible edge; with bottom -480 a
            // column resets once its y drops under -720.
            if (column.getY() < bottom * 1.5f) {
                column.reset();
            }

            for (int j = 0; j < column.getLength(); j++) {

                float charX;
                float charY;
                FontSize charFontSize;

                charFontSize = column.getFontSize();
                charX = column.getX();
                // Characters stack upward from the column's y, one font height apart, so index 0
                // is the lowest.
                charY = column.getY() + j * resources.getFontHeight(charFontSize);

                // random(n) returns 0..n inclusive, so on a given frame each character is replaced
                // with probability 1/(2·length + 1), e.g. 1 in 41 for a 20-character column.
                if (MathUtils.random(column.getLength() * 2) == j) {
                    column.randomizeChar(j);
                }

                // The lowest character is white and the rest forest green, giving each falling
                // column a bright head.
                if (j == 0) {
                    resources.getFont(charFontSize).setColor(com.badlogic.gdx.graphics.Color.WHITE);
                } else {
                    resources.getFont(charFontSize).setColor(com.badlogic.gdx.graphics.Color.FOREST);
                }

                resources.getFont(charFontSize).draw(batch, column.getCharAt(j), charX, charY);
            }

            // Movement comes after drawing, so this frame shows the position from before the fall.
            column.fall(deltaTime);
        }
    }

    public void resize(int width, int height) {

        // update(width, height) leaves the camera where the constructor put it, so the world stays
        // centred on the origin and the edges below are ± half the world size.
        viewport.update(width, height);
        left = -viewport.getWorldWidth() / 2;
        right = viewport.getWorldWidth() / 2;
        top = viewport.getWorldHeight() / 2;
        bottom = -viewport.getWorldHeight() / 2;

        // All three top icons share one row, one gap below the top edge: settings at the left
        // margin, help at the right margin, leaderboards centred.
        settingsIcon.setPosition(left + margin, top - settingsIcon.getHeight() - gap);
        helpIcon.setPosition(right - helpIcon.getWidth() - margin, top - settingsIcon.getHeight() - gap);
        leaderboardsIcon.setPosition(-leaderboardsIcon.getWidth() / 2, top - settingsIcon.getHeight() - gap);

        // One column per font-size width, rounded up: a 540-wide world with size 30 gives 18. A
        // new array is built on every resize, so the rain restarts.
        columns = new RainColumn[(int) Math.ceil(viewport.getWorldWidth() / fontSize.getSize())];

        System.out.println(fontSize);

        for (int i = 0; i < columns.length; i++) {
            // Columns step 1.5 font sizes apart starting at left, so with the numbers above they
            // reach x = -270 + 17·45 = 495; each starts at the top edge.
            columns[i] = new RainColumn(FontSize.randomUpTo(fontSize), left + i * (fontSize.getSize() * 1.5f), top);
        }
    }

    /**

     Set the current mode to be displayed on the screen

     @param newMode the new mode to set
     */
    public void setMode(int newMode) {
        mode = newMode;

        // Restarting fade at 0 makes the newly chosen panel fade in again in draw.
        fade = 0;
    }

    /**

     Get the game type at the specified screen coordinates

     @param screenX the x coordinate on the screen
     @param screenY the y coordinate on the screen

     @return the game type at the specified coordinates, or null if no game type is found
     */
    public GameMode getGameTypeAt(int screenX, int screenY) {
        // With a single mode any touch selects it, without unprojecting or checking the position.
        if (GameMode.values().length == 1) {
            return GameMode.values()[0];
        }

        viewport.unproject(touchPoint.set(screenX, screenY));

        // Example: medium height 20, XX_LARGE height 40, bottom -480. The stride is 140, so a touch
        // at y -300 gives |-480+300+40|/140 = 1, which selects the second-to-last mode.
        int index = (int) (Math.abs(bottom - touchPoint.y + 2 * resources.getFontHeight(FontSize.MEDIUM)) / (2 * (cellPadding + resources.getFontHeight(FontSize.XX_LARGE))));

        // abs keeps the index non-negative, so touches just below the button stack fold back into
        // row 0, e.g. y -520 gives |-480+520+40|/140 = 0. An index past the top row returns null,
        // and x is not checked.
        if (index >= 0 && index < GameMode.values().length) {
            // Rows count from the bottom, so index 0 maps to the last mode, matching the row order
            // in draw.
            return GameMode.values()[GameMode.values().length - 1 - index];
        }

        return null;
    }

    /**

     Get the rating choice at the specified screen coordinates

     @param screenX the x coordinate on the screen
     @param screenY the y coordinate on the screen

     @return the index of the cell at the specified coordinates, or -1 if no rating is being asked for
     */
    public int getRatingChoiceAt(int screenX, int screenY) {
        // Only while the rating popup is up; getTouchedCell is given three cells and the world
        // width, the same count as the popup's answers.
        if (DataHolder.State == GameState.ASKING_FOR_RATING) {
            viewport.unproject(touchPoint.set(screenX, screenY));

            return WordHuntGame.getTouchedCell(3, viewport.getWorldWidth(), touchPoint);
        }

        return -1;
    }

    public int getMode() {
        return mode;
    }

    public Viewport getViewport() {
        return viewport;
    }

    @Override
    public void dispose() {
        // Only the renderers created here are disposed; the icon textures come from GameResources
        // and are not released here.
        batch.dispose();
        shapeRenderer.dispose();
    }

    /**
     * Covers the right half, one row of medium height plus a gap, starting three gaps and one
     * medium height below the icon strip.
     */
    public boolean isTouchOnColors(int screenX, int screenY) {
        float menuRight = right;
        float menuLeft = 0;
        // With top 480, icon 48, medium height 20 and gap 20 the band runs from y 352 down to 312.
        float menuTop = top - settingsIcon.getHeight() - resources.getFontHeight(FontSize.MEDIUM) - gap * 3;
        float menuBottom = menuTop - resources.getFontHeight(FontSize.MEDIUM) - gap;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x <= menuRight && touchPoint.x >= menuLeft && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Left half of the first settings row: from top minus icon height and two gaps, down by one
     * medium height and a gap, e.g. 392 to 352.
     */
    public boolean isTouchOnGraphicDetail(int screenX, int screenY) {
        float menuLeft = left;
        float menuRight = 0;
        float menuTop = top - settingsIcon.getHeight() - gap * 2;
        float menuBottom = menuTop - resources.getFontHeight(FontSize.MEDIUM) - gap;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Left half of the second settings row, using the same vertical band as isTouchOnColors.
     */
    public boolean isTouchOnDifficulty(int screenX, int screenY) {
        float menuLeft = left;
        float menuRight = 0;
        float menuTop = top - settingsIcon.getHeight() - resources.getFontHeight(FontSize.MEDIUM) - gap * 3;
        float menuBottom = menuTop - resources.getFontHeight(FontSize.MEDIUM) - gap;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Right half of the world, at the feedback icon's height.
     */
    public boolean isTouchOnFeedbackIcon(int screenX, int screenY) {
        float iconLeft = 0;
        float iconRight = right;
        float iconTop = feedbackIcon.getY() + feedbackIcon.getHeight();
        float iconBottom = feedbackIcon.getY();

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x <= iconRight && touchPoint.x >= iconLeft && touchPoint.y <= iconTop && touchPoint.y >= iconBottom;
    }

    /**
     * Right third of the top strip, where the help icon sits.
     */
    public boolean isTouchInTopRight(int screenX, int screenY) {
        float menuLeft = viewport.getWorldWidth() / 6;
        float menuRight = right;
        float menuTop = top;
        float menuBottom = menuTop - settingsIcon.getHeight() - gap * 2;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;

    }

    /**
     * Left half of the third settings row, e.g. y 312 down to 272 with the numbers above.
     */
    public boolean isTouchOnLanguage(int screenX, int screenY) {
        float menuLeft = left;
        float menuRight = 0;
        float menuTop = top - settingsIcon.getHeight() - 2 * resources.getFontHeight(FontSize.MEDIUM) - gap * 4;
        float menuBottom = menuTop - resources.getFontHeight(FontSize.MEDIUM) - gap;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Middle third of the top strip, around the leaderboards icon.
     */
    public boolean isTouchInTopCenter(int screenX, int screenY) {
        float menuLeft = -viewport.getWorldWidth() / 6;
        float menuRight = viewport.getWorldWidth() / 6;
        float menuTop = top;
        float menuBottom = menuTop - settingsIcon.getHeight() - gap * 2;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Right half of the first settings row, beside the graphic-detail band.
     */
    public boolean isTouchOnMusic(int screenX, int screenY) {
        float menuLeft = 0;
        float menuRight = right;
        float menuTop = top - settingsIcon.getHeight() - gap * 2;
        float menuBottom = menuTop - resources.getFontHeight(FontSize.MEDIUM) - gap;

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= menuLeft && touchPoint.x <= menuRight && touchPoint.y >= menuBottom && touchPoint.y <= menuTop;
    }

    /**
     * Left half of the world, at the rate icon's height.
     */
    public boolean isTouchOnRateIcon(int screenX, int screenY) {
        float iconLeft = left;
        float iconRight = 0;
        float iconTop = rateIcon.getY() + rateIcon.getHeight();
        float iconBottom = rateIcon.getY();

        viewport.unproject(touchPoint.set(screenX, screenY));

        return touchPoint.x >= iconLeft && touchPoint.x <= iconRight && touchPoint.y <= iconTop && touchPoint.y >= iconBottom;
    }
}
