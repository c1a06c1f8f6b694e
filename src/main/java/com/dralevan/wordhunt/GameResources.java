package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.FontSize;
import com.dralevan.wordhunt.GameConstants.GraphicDetail;
import com.dralevan.wordhunt.GameConstants.GridType;
import com.dralevan.wordhunt.GameConstants.Language;
import com.dralevan.wordhunt.GameConstants.SoundEffect;
import com.dralevan.wordhunt.GameConstants.Toggle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Holds the common assets and resources used in the game.
 */
public class GameResources implements Disposable {

    /**
     * File resolver that collapses the "/../" segments of the paths before resolving them.
     */
    public class NormalizingFileResolver implements FileHandleResolver {

        /**
         * Collapses each "/../" together with the directory before it, one at a time until none
         * remain. For example, "a/b/../c.png" gives base "a/b", keeps "a" and yields "a/c.png".
         * Each "/../" needs a '/' somewhere before it; otherwise lastIndexOf returns -1 and
         * substring throws.
         */
        @Override
        public FileHandle resolve(String fileName) {
            int pos = 0;
            while ((pos = fileName.indexOf("/../")) >= 0) {
                final String base = fileName.substring(0, pos);
                final String beforeBase = base.substring(0, base.lastIndexOf('/'));
                final String afterBase = fileName.substring(pos + 4);
                fileName = beforeBase + '/' + afterBase;
            }

            return Gdx.files.internal(fileName);
        }
    }

    /**
     * Created lazily by getInstance and cleared by dispose, so the next getInstance call builds a
     * fresh instance that needs init again.
     */
    private static GameResources instance;

    private AssetManager assets;
    private Preferences preferences;
    /**
     * Both arrays are indexed by FontSize ordinal and are filled in init, so they must be sized to
     * FontSize.values().length.
     */
    private BitmapFont[] fonts = new BitmapFont[FontSize.values().length];
    private float[] fontHeights = new float[FontSize.values().length];
    private Array<ParticleBatch<?>> particleBatches = new Array<>();
    private Language language = Language.EN;
    private GlyphLayout glyphLayout;

    private GameResources() {

        // Find the default system language for the game.
        this.glyphLayout = new GlyphLayout();
        try {
            // Upper-casing with Locale.ENGLISH keeps the code independent of the device's own case
            // rules. A code with no matching Language constant makes valueOf throw, which leaves
            // EN.
            this.language = Language.valueOf(Locale.getDefault().getLanguage().toUpperCase(Locale.ENGLISH));
        } catch (Exception ex) {

            // This exception will likely occur because of the unavailability of the language enumeration.
        }
    }

    /**
     * This only constructs the instance; assets and preferences stay null until init runs.
     */
    public static GameResources getInstance() {
        if (instance == null) {
            instance = new GameResources();
        }

        return instance;
    }

    /**
     * The preference stores an ordinal, so reordering Toggle changes what saved values mean. A
     * stored value outside the range throws ArrayIndexOutOfBoundsException.
     */
    public Toggle getMusicSetting() {
        return Toggle.values()[getIntPreference("setting_music", Toggle.ON.ordinal())];
    }

    public float getFontHeight(FontSize type) {
        return fontHeights[type.ordinal()];
    }

    /**
     * Both text measurements reuse the single glyphLayout, so each call overwrites the previous
     * result.
     */
    public float getTextHeight(FontSize size, String text) {
        glyphLayout.setText(fonts[size.ordinal()], text);
        return glyphLayout.height;
    }

    public float getTextWidth(FontSize size, String text) {
        glyphLayout.setText(fonts[size.ordinal()], text);
        return glyphLayout.width;
    }

    public boolean isLoadingComplete() {
        return assets.isFinished();
    }

    /**
     * With refresh, an asset that is already present is dropped first so that it gets queued again
     * with these params. Without refresh, an existing asset is kept and params are ignored.
     */
    protected <T> void loadAsset(String fileName, Class<T> type, AssetLoaderParameters<T> params, boolean refresh, boolean finishNow) {

        // Dispose the already loaded asset if it is being refreshed.
        if (refresh && assets.isLoaded(fileName)) {
            assets.unload(fileName);
        }

        // Load only if it's not already loaded.
        if (!assets.isLoaded(fileName)) {
            assets.load(fileName, type, params);
        }

        // Load the asset immediately if requested.
        if (finishNow) {
            assets.finishLoadingAsset(fileName);
        }
    }

    /**
     * Sound effects are gated on the music setting, so turning music OFF also silences every
     * effect.
     */
    public void playSound(SoundEffect sound, boolean stopPrevious) {
        if (getMusicSetting() != Toggle.OFF) {

            // Stop the other instances if requested.
            if (stopPrevious) {
                SoundEffect.stopAll();
            }

            sound.play();
        }
    }

    public void removePreference(String key) {
        preferences.remove(key);
        preferences.flush();
    }

    /**
     * Every setter flushes right away, so each call persists on its own.
     */
    public void setIntPreference(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

    public void setStringPreference(String key, String value) {
        preferences.putString(key, value);
        preferences.flush();
    }

    public void stopSound(SoundEffect sound) {
        sound.stop();
    }

    public void update(float deltaTime) {

        // Update the asset manager.
        assets.update();
    }

    @Override
    public void dispose() {
        // Cleared first so that getInstance cannot hand out this disposed instance.
        instance = null;

        // Dispose the asset manager loaded assets.
        assets.dispose();

        // Dispose the sound effects as they are not held by the asset manager.
        SoundEffect.disposeAll();

        // Dispose the generated fonts and their textures, which the asset manager doesn't hold either.
        for (BitmapFont font : fonts) {
            font.dispose();
        }
    }

    public boolean hasPreference(String key) {
        return preferences.contains(key);
    }

    protected <T> T getAsset(String fileName) {
        return assets.get(fileName);
    }

    /**
     * Must run before any preference, asset or font accessor. Fonts are generated before their
     * heights are measured, and the text bundle finishes loading before this returns.
     */
    public void init() {
        this.assets = new AssetManager(new NormalizingFileResolver());
        this.preferences = Gdx.app.getPreferences("wordhunt_preferences");

        FreeTypeFontGenerator fontGenerator;
        try {
            FreeTypeFontGenerator.FreeTypeFontParameter fontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();

            // Prepare the character set of the fonts. Go through the languages and add their characters
            // into the fonts string.
            for (Language language : Language.values()) {
                // Builds one character set shared by all languages; letters common to several
                // alphabets, such as 'A', are added only once.
                for (char character : language.getLetters()) {
                    if (fontParams.characters.indexOf(character) < 0) {
                        fontParams.characters += character;
                    }
                }
            }
            for (char character : "\u011f\u00fc\u015f\u0131\u00f6\u00e7".toCharArray()) {
                if (fontParams.characters.indexOf(character) < 0) {
                    fontParams.characters += character;
                }
            }

            // Prepare the other common font parameters.
            fontParams.shadowColor = Color.BLACK;

            // Generate the fonts with the decided sizes.
            fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("audiowide-regular.ttf"));
            for (FontSize fontSize : FontSize.values()) {
                // getSize() / 15 is integer division: 12 and 14 give 0, 16 to 25 give 1, 30 and 40
                // give 2, and 45 gives 3.
                fontParams.shadowOffsetX = fontParams.shadowOffsetY = (fontParams.size = fontSize.getSize()) / 15;
                fonts[fontSize.ordinal()] = fontGenerator.generateFont(fontParams);
            }
            fontGenerator.dispose();

            // Runs after the loop so it overwrites the GENERAL slot; GENERAL therefore uses this
            // second typeface.
            fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("freesans.ttf"));
            fonts[FontSize.GENERAL.ordinal()].dispose();
            fontParams.shadowOffsetX = fontParams.shadowOffsetY = (fontParams.size = FontSize.GENERAL.getSize()) / 15;
            fonts[FontSize.GENERAL.ordinal()] = fontGenerator.generateFont(fontParams);
            fontGenerator.dispose();
        } catch (Exception ex) {

            // Fall back to the default fonts if the fonts can't be generated.
            ex.printStackTrace();
            // Any failure replaces every slot, including fonts already generated, so all sizes
            // fall back together.
            for (int i = 0; i < FontSize.values().length; i++) {
                fonts[i] = new BitmapFont();
            }
        }

        // Calculate the font heights.
        for (int i = 0; i < FontSize.values().length; i++) {
            // Height of ten 'X' glyphs plus 10 padding: if they measure 150, the stored height is
            // 160. This reads every slot, so the fonts must be filled first.
            glyphLayout.setText(fonts[i], "XXXXXXXXXX");
            fontHeights[i] = glyphLayout.height + 10f;
        }

        // Prepare the parameters to load the main assets.
        I18NBundleLoader.I18NBundleParameter bundleParams = null;
        if (WordHuntGame.debugMode) {

            // Load with a specific locale if in the debugging mode.
            bundleParams = new I18NBundleLoader.I18NBundleParameter(new Locale("tr", "TR"));
        }

        // Loading the main assets.
        this.loadAsset("i18n/text_bundle", I18NBundle.class, bundleParams, false, true);

        // Appends to the shared list, so each init call adds two more batches.
        particleBatches.add(new BillboardParticleBatch());
        particleBatches.add(new PointSpriteParticleBatch());
        Class<ParticleEffect> particleType = ParticleEffect.class;
        ParticleEffectLoader.ParticleEffectLoadParameter effectParams = new ParticleEffectLoader.ParticleEffectLoadParameter(particleBatches);
        // Each asset is refreshed and finished before the next one is queued.
        loadAsset("particles/destroy_bw.pfx", particleType, effectParams, true, true);
        loadAsset("particles/block_explosion.pfx", particleType, effectParams, true, true);
        loadAsset("particles/block_burn.pfx", particleType, effectParams, true, true);
        loadAsset("star.g3db", Model.class, null, true, true);
        loadAsset("speech_bubble.png", Texture.class, null, true, true);
        loadAsset("speech_bubble_flipped.png", Texture.class, null, true, true);
        loadAsset("settings_icon.png", Texture.class, null, true, true);
        loadAsset("help_icon.png", Texture.class, null, true, true);
        loadAsset("leaderboards_icon.png", Texture.class, null, true, true);
        loadAsset("rate_icon.png", Texture.class, null, true, true);
        loadAsset("feedback_icon.png", Texture.class, null, true, true);
        loadAsset("grid_type.png", Texture.class, null, true, true);
        for (int i = 0; i < 3; i++) {
            // Loads rank_1.png to rank_3.png.
            loadAsset("rank_" + (i + 1) + ".png", Texture.class, null, true, true);
        }

        // Loading the sound effects.
        SoundEffect.loadAll();
    }

    public BitmapFont getFont(FontSize size) {
        return fonts[size.ordinal()];
    }

    public int getIntPreference(String key, int defaultValue) {
        return preferences.getInteger(key, defaultValue);
    }

    public String getStringPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public ColorScheme getColorScheme() {
        // Stored as the lower-case key and upper-cased back to the constant name; a stored name
        // with no matching constant makes valueOf throw.
        return ColorScheme.valueOf(getStringPreference("setting_colors", ColorScheme.DEFAULT.getKey()).toUpperCase());
    }

    public Difficulty getDifficulty() {
        return Difficulty.values()[getIntPreference("setting_difficulty", Difficulty.NORMAL.ordinal())];
    }

    public GraphicDetail getGraphicDetail() {
        return GraphicDetail.values()[getIntPreference("setting_graphic_details", GraphicDetail.MEDIUM.ordinal())];
    }

    public GridType getGridType() {
        return GridType.values()[getIntPreference("setting_grid_type", GridType.LINE.ordinal())];
    }

    public Language getLanguage() {
        // When nothing is saved, falls back to the system language picked in the constructor.
        return Language.values()[getIntPreference("setting_language", language.ordinal())];
    }
}
