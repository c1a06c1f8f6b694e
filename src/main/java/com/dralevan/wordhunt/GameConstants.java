/*
 * Game-wide constants: per-language letter pools, option enums stepped by cycle, builders for
 * preference and score keys, a color scheme that hands out spread-out random hues, and
 * self-loading sound effects. Enum constants are shared single instances, so ColorScheme's hue
 * tracking and each SoundEffect's sound are seen by every caller. Sounds play only after loadAll
 * and stop playing after disposeAll.
 */
package com.dralevan.wordhunt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameConstants {
	
	/**
	 * Letter pools used by Language.randomLetter, which picks uniformly by index: 1 in 26 per
	 * English letter, 1 in 29 per Turkish one.
	 */
	public static final char[] englishLetters = new char[] {'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
	
	public static final char[] turkishLetters = new char[] {'A', 'B', 'C',
			'Ç', 'D', 'E', 'F', 'G', 'Ğ', 'H', 'I', 'İ', 'J', 'K', 'L',
			'M', 'N', 'O', 'Ö', 'P', 'R', 'S', 'Ş', 'T', 'U', 'Ü', 'V', 'Y',
			'Z' };
	
	public static final char[] germanLetters = new char[] {'A', 'B',
			'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Ä', 'Ö', 'Ü'};
	
	public static final char[] spanishLetters = new char[] {'A', 'B',
		'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
		'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Ú', 'Ó',
		'Í', 'É', 'Á', 'Ñ', 'Ü'};
	
	public static final char[] frenchLetters = new char[] {'A', 'B',
		'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
		'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'É'};
	
	public static final char[] azeriLetters = new char[] {'A', 'B', 'C', 'Ç',
			'D', 'E', 'F', 'G', 'Ğ', 'H', 'I', 'İ', 'J', 'K', 'L', 'M', 'N', 'O',
			'Ö', 'P', 'R', 'S', 'Ş', 'T', 'U', 'Ü', 'V', 'Y', 'Z', 'X', 'Q', 'Ə'};
	
	public enum GameState {
		STARTING,
		WAITING_FOR_TAP,
		LOADING_NEW,
		LOADING_OLD,
		PLAYING,
		PAUSED,
		ASKING_TO_EXIT,
		ASKING_FOR_RATING,
		GAME_OVER
	}

	public enum GameMode {
		CLASSIC;

		/**
		 * CLASSIC with HARD gives "classic_2"; keys use the ordinal, so reordering Difficulty
		 * changes them.
		 */
		public String getKey(Difficulty difficulty) {
			return String.format(Locale.ENGLISH, "%s_%d", name().toLowerCase(), difficulty.ordinal());
		}
	}

	public enum GraphicDetail {
		LOW, MEDIUM, HIGH;

		public GraphicDetail cycle(boolean clockwise) {
			GraphicDetail[] values = GraphicDetail.values();
			// Adding values.length keeps the index non-negative going backwards: LOW gives (0 - 1
			// + 3) % 3 = 2, i.e. HIGH; HIGH forwards wraps to LOW. Every cycle method here uses
			// this formula.
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}

	public enum ScoreStat {
		BEST_SCORE;

		public String getLabelKey() {
			return String.format(Locale.ENGLISH, "game_ui_%s", name().toLowerCase());
		}

		public ScoreStat cycle(boolean clockwise) {
			ScoreStat[] values = ScoreStat.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}

		/**
		 * E.g. BEST_SCORE, CLASSIC and NORMAL give "best_score_classic_1".
		 */
		public String getScoreKey(GameMode gameMode, Difficulty difficulty) {
			return String.format(Locale.ENGLISH, "%s_%s_%d", name().toLowerCase(),
					gameMode.name().toLowerCase(), difficulty.ordinal());
		}
	}

	public enum Difficulty {
		EASY, NORMAL, HARD;

		public Difficulty cycle(boolean clockwise) {
			Difficulty[] values = Difficulty.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}

	public enum Toggle {
		ON, OFF;

		public Toggle cycle(boolean clockwise) {
			Toggle[] values = Toggle.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}

	public enum ColorSource {
		BACKGROUND,
		FOREGROUND,
		FOREGROUND_MENU,
		RANDOM
	}

	public enum GridType {
		NONE,
		LINE,
		FILLED;

		public GridType cycle(boolean clockwise) {
			GridType[] values = GridType.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}

	public enum ColorScheme implements Serializable {

		DEFAULT(new Color[]{Color.BLACK, Color.WHITE, Color.WHITE});

		private String key = name().toLowerCase(Locale.ENGLISH);
		private int hueCount = 60;
		/**
		 * Offsets 0 to 59 not yet used to start a round; empty at first, refilled by nextHue once
		 * exhausted.
		 */
		private List<Integer> unusedHues = new ArrayList<Integer>();
		private int lastHue = 0;
		private float hueCursor = 0f;
		private Color[] colors;

		private ColorScheme(Color[] colors) {
			this.colors = colors;
		}

		private void refillHues() {
			for (int i = 0; i < hueCount; i++) {
				unusedHues.add(i);
			}
		}

		/**
		 * Steps hues by hueCount from the current offset and, once a hue passes 360, starts a
		 * round at a random unused offset. Trace from offset 0: 0, 60, ..., 360; the next computes
		 * 420, so an offset such as 17 is drawn and returned, then 77, 137 and so on, falling
		 * between earlier hues.
		 */
		private float nextHue() {
			float hue = hueCount * hueCursor + lastHue;
			hueCursor++;
			if (hue > 360f) {
				hueCursor = 0f;

				// If all the hues are used, refill them.
				if (unusedHues.isEmpty()) {
					refillHues();
				}

				// random(int) includes its bound, so size - 1 reaches every index; removal stops
				// reuse until a refill.
				lastHue = unusedHues.remove(MathUtils.random(unusedHues.size() - 1));
				hue = hueCursor++ * hueCount + lastHue;
			}

			return hue;
		}

		public Color getColor(ColorSource colorSource) {
			if (colorSource == ColorSource.RANDOM) {
				float hue = nextHue();
				// RANDOM makes a new Color per call: alpha 0.7, RGB from the next hue with
				// saturation and value 0.8.
				Color color = new Color(0f, 0f, 0f, .7f);
				color.fromHsv(hue, .8f, .8f);

				return color;
			}

			// Index by ordinal: BACKGROUND 0, FOREGROUND 1, FOREGROUND_MENU 2, so each scheme
			// needs three colors.
			return colors[colorSource.ordinal()];
		}

		public String getKey() {
			return key;
		}

		public ColorScheme cycle(boolean clockwise) {
			ColorScheme[] values = ColorScheme.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}

	public enum Direction {
		NONE,
		DOWN,
		UP,
		LEFT,
		RIGHT,
		RIGHT_DOWN,
		RIGHT_UP,
		LEFT_DOWN,
		LEFT_UP;
		
		/**
		 * Picks uniformly among the candidates; with none given it picks from ordinals 1 to 8, so
		 * NONE is never returned.
		 */
		public static Direction random(Direction... candidates) {
			if (candidates != null && candidates.length != 0) {
				return candidates[MathUtils.random(candidates.length - 1)];
			}
			else {
				Direction[] types = Direction.values();
				return types[MathUtils.random(1, types.length - 1)];
			}
		}
		
		public int getDx() {
			// Read from the name: RIGHT_DOWN gives dx 1 and dy -1, so down is negative y; NONE
			// gives 0 for both.
			return name().contains("RIGHT") ? 1 : name().contains("LEFT") ? -1 : 0;
		}
		
		public int getDy() {
			return name().contains("DOWN") ? -1 : name().contains("UP") ? 1 : 0;
		}
		
		/**
		 * True outside ordinals DOWN..RIGHT, which covers NONE as well as the four diagonals.
		 */
		public boolean isNotCardinal() {
			return DOWN.ordinal() > ordinal() || ordinal() > RIGHT.ordinal();
		}
	}

	public enum FontSize {
		XX_SMALL(12),
		X_SMALL(14),
		SMALL(16),
		SMALL_MEDIUM(19),
		MEDIUM(22),
		MEDIUM_LARGE(25),
		LARGE(30),
		X_LARGE(40),
		XX_LARGE(45),
		/**
		 * Copies MEDIUM's 22; MEDIUM is declared earlier, so it is already built.
		 */
		GENERAL(FontSize.MEDIUM.size);

		private int size;

		private FontSize(int size) {
			this.size = size;
		}

		public static FontSize randomUpTo(FontSize maxFontType) {
			FontSize[] values = FontSize.values();

			// Bound is inclusive: SMALL yields XX_SMALL, X_SMALL or SMALL, each with chance 1/3.
			return values[MathUtils.random(maxFontType.ordinal())];
		}

		public int getSize() {
			return size;
		}
	}

	public enum Language {
		EN(englishLetters),
		TR(turkishLetters),
		DE(germanLetters),
		ES(spanishLetters),
		FR(frenchLetters),
		AZ(azeriLetters);

		private char[] letters;

		private Language(char[] letters) {
			this.letters = letters;
		}

		/**
		 * Returns the shared array itself, so writes to it change every later pick.
		 */
		public char[] getLetters() {
			return letters;
		}

		public String getCode() {
			return name().toLowerCase(Locale.ENGLISH);
		}

		public char randomLetter() {
			return letters[MathUtils.random(letters.length - 1)];
		}

		public Language cycle(boolean clockwise) {
			Language[] values = Language.values();
			return values[(ordinal() + (clockwise ? 1 : -1) + values.length) % values.length];
		}
	}
	
	public static final String storeUrl = "https://play.google.com/store/apps/details?id=" + WordHuntGame.class.getPackage().getName();

	public enum SoundEffect implements Disposable {

		ERROR("sounds/error.mp3"), GAME_OVER("sounds/game_over.wav"), SUCCESS("sounds/success.wav"),
		POINTS_EARNED("sounds/points_earned.wav"), POINTS_SPENT("sounds/points_spent.wav");

		public static void disposeAll() {
			for (SoundEffect soundEffect : SoundEffect.values()) {
				soundEffect.dispose();
			}
		}

		public static void loadAll() {
			for (SoundEffect sound : SoundEffect.values()) {
				sound.load();
			}
		}

		public static void stopAll() {
			for (SoundEffect sound : SoundEffect.values()) {
				sound.stop();
			}
		}

		private Sound sound;
		private String path;

		private SoundEffect(String path) {
			this.path = path;
		}

		@Override
		public void dispose() {
			if (sound != null) {
				sound.dispose();
				sound = null;
			}
		}

		/**
		 * Loads only when not loaded; a failed load leaves sound null, making play and stop
		 * no-ops. dispose nulls it so load can run again.
		 */
		public void load() {
			if (sound == null) {
				try {
					sound = Gdx.audio.newSound(Gdx.files.internal(path));
				} catch (Exception ex) {

					// Leave the sound unloaded if it can't be created.
				}
			}
		}

		public void play() {
			if (sound != null) {
				sound.play();
			}
		}

		public void stop() {
			if (sound != null) {
				sound.stop();
			}
		}
	}
}
