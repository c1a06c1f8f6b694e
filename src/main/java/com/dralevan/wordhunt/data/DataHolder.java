package com.dralevan.wordhunt.data;

import com.badlogic.gdx.Gdx;

import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.Direction;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GridType;
import com.dralevan.wordhunt.GameConstants.Language;
import com.dralevan.wordhunt.GameHost;
import com.dralevan.wordhunt.GameResources;
import com.badlogic.gdx.math.MathUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A holder class for all the actual data of a game session. It does some basic
 * initialization and creates the puzzle.
 */
public class DataHolder implements Serializable {
	private final static long serialVersionUID = -3679022095322650685L;
	
	/** The word that is currently being drawn and the word that was tapped on */
	private transient WordEntry drawnWord, tappedWord;
	/** Whether {@link #drawnWord} is already found in the word list */
	private transient boolean drawnWordFound;
	/** The currently used language */
	private Language language;
	private final GameMode gameType;
	/** The current state of the game, e.g. if it is paused */
	public transient static GameState State;
	/** The color scheme to use */
	private ColorScheme colors;
	/** The currently used difficulty level */
	private Difficulty difficulty;
	/** The type of grid to use for the game */
	private GridType gridType;
	/** The number of columns in the grid */
	private int columnCount;
	/** The number of rows in the grid */
	private int rowCount;
	/** The letter grid */
	private char[][] letters;
	/** The list of words already found */
	private ArrayList<WordEntry> foundWords;
	/** The list of words to find in the puzzle */
	private ArrayList<WordEntry> words;
	/** How much time (in milliseconds) this game has been played */
	private int currentPlayTimeInMs;
	/** The part of a millisecond played that {@link #currentPlayTimeInMs} does not hold yet */
	private float playTimeFractionInMs;
	/** The highest cell height for words */
	private float maxWordCellHeight;
	/** The text to display in a speech bubble */
	private transient String tappedWordText;
	/** The alpha value to apply to the solution line and speech bubble when tapping on a solved word */
	private transient float tappedWordAlpha;
	
	public DataHolder(GameMode mode) {
		gameType = mode;
		GameResources settings = GameResources.getInstance();
		// Initialize the used variables
		language = settings.getLanguage();
		colors = settings.getColorScheme();
		difficulty = settings.getDifficulty();
		gridType = settings.getGridType();
		foundWords = new ArrayList<WordEntry>();
		words = new ArrayList<WordEntry>();
		// Each difficulty level adds 3 rows and columns to the grid
		columnCount = 6 + difficulty.ordinal() * 3;
		// The grid is always square: ordinals 0, 1 and 2 give 6, 9 and 12 cells per side.
		rowCount = columnCount;
	}
	
	/**
	 * Adds a completely new word to the word list. This will also overwrite the
	 * current letter grid with the new word and set a random color for the
	 * solution
	 * 
	 * @param word
	 *            the text of the word
	 * @param solution
	 *            the start- and end-points of the word
	 */
	private void addWord(String word, SolutionEntry solution) {
		solution.color.set(colors.getColor(ColorSource.RANDOM));
		// The WordEntry keeps this SolutionEntry object itself, not a copy.
		words.add(new WordEntry(word, solution));
		// Overwrites every cell along solution, including cells shared with earlier words.
		setWordInLetters(solution, word);
	}
	
	/**
	 * Evaluates the given solution entry to return the letter-pattern present there. This is used to find additional words that cross over already existing words.
	 * @param solution	the solution entry to check
	 * @return	a String containing the already placed letters and "_" entries for new letters that have to be found in the dictionary.
	 */
	private String getPatternInLetters(SolutionEntry solution) {
		// Example: a 5-cell entry whose third cell lies on a placed word with letter A yields
		// "__A__". Cells no word covers give "_" even when the grid holds a random letter there.
		// The entry must lie inside the grid, or the array access throws.
		int x = solution.startX, y = solution.startY;
		int length = solution.length();
		StringBuilder strBuilder = new StringBuilder();
		for(int i=0; i<length; i++) {
			boolean covered = false;
			// Check if the word-entries contains the current point
			for(WordEntry w : words) {
				if(isPointInWord(w, x, y)) {
					covered = true;
					break;
				}
			}
			if(covered) {
				strBuilder.append(letters[y][x]);
			}
			else {
				strBuilder.append("_");
			}
			// Check which direction the word is going
			if(solution.endY > solution.startY) {
				y++;
			}
			else if(solution.endY < solution.startY) {
				y--;
			}
			if(solution.endX > solution.startX) {
				x++;
			}
			else if(solution.endX < solution.startX) {
				x--;
			}
		}
		return strBuilder.toString();
	}
	
	/**
	 * Checks whether the given point is part of the given word. The difference between x and y coordinate determine if the point is on a diagonal.
	 * @param word	the word to check
	 * @param x	the x-component of the point to check
	 * @param y	the y-component of the point to check
	 * @return	<code>true</code> if the point lies on the word, <code>false</code> otherwise
	 */
	private boolean isPointInWord(WordEntry word, int x, int y) {
		// Trivial case, check the boundaries
		if(isBetween(x, word.solution.startX, word.solution.endX) && isBetween(y, word.solution.startY, word.solution.endY)) {
			// Simple case, the word is vertical
			if(word.solution.startX == word.solution.endX) {
				return true;
			}
			// Simple case, the word is horizontal
			else if(word.solution.startY == word.solution.endY) {
				return true;
			}
			// Non-trivial case, diagonals
			else {
				// Check equal slope
				if(Math.abs(x - word.solution.startX) == Math.abs(y - word.solution.startY)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks whether the common words list contains the given word. Also, it checks for reverse
	 * occurrences, because those also have to be eliminated.
	 * 
	 * @param word
	 *            the word to check
	 * @return <code>true</code> if the word list does not contain any of the words,
	 *         <code>false</code> otherwise
	 */
	private boolean isWordSuitable(String word) {
		if(word == null) {
			return false;
		}
		// First check for an identical word
		if(words.contains(word)) {
			return false; // this is already in the word list
		}
		// We need to check with both directions, so reverse the word
		StringBuilder reverseWord = new StringBuilder(word);
		reverseWord.reverse();
		// Now check the existing words
		for(WordEntry w : words) {
			if(w.text.contains(word) || word.contains(w.text) || w.text.contains(reverseWord.toString()) || reverseWord.toString().contains(w.text)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the drawn word to the found words if it is one of the words of the
	 * puzzle and was not found before, and sets the respective flags to reflect
	 * that it was solved.
	 * 
	 * @return <code>true</code> if the word was newly added, false otherwise
	 */
	public boolean addDrawnWordToSolution() {
		if(drawnWord != null && drawnWord.text != null) {
			// indexOf and contains match by text through WordEntry.equals, so the drawn entry is
			// found wherever it was traced.
			int index = words.indexOf(drawnWord);
			// A word traced backwards reads reversed, so it is looked up reversed as well.
			if(index < 0) {
				index = words.indexOf(new WordEntry(new StringBuilder(drawnWord.text).reverse().toString(), null));
			}
			WordEntry solved = getWord(index);
			if(solved != null && !foundWords.contains(solved)) {
				foundWords.add(solved);
				// The stored coordinates become those the player drew, such as a backwards trace.
				solved.solution.set(drawnWord.solution);
				solved.solution.color.a = 0.7f;
				solved.found = true;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the number of columns the grid has
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * Returns the number of milliseconds this session runs now
	 * @return time in milliseconds
	 */
	public int getCurrentPlayTime() {
		return currentPlayTimeInMs;
	}
	
	/**
	 * Returns the current difficulty level of the session
	 * @return the level
	 */
	public Difficulty getDifficulty() {
		return difficulty;
	}
	
	public WordEntry getDrawnWord() {
		return drawnWord;
	}
	
	/**
	 * Returns a previously found word
	 * @param number	the number which to find
	 * @return a word entry from the found words list
	 */
	public WordEntry getFoundWord(int number) {
		return foundWords.get(number);
	}
	
	/**
	 * Returns the number of words that were already found
	 * @return the number of found words
	 */
	public int getFoundWordsCount() {
		return foundWords.size();
	}
	
	/**
	 * Returns the type of game that was selected at the start of the level
	 * @return the selected game mode
	 */
	public GameMode getGameType() {
		return gameType;
	}
	
	/**
	 * Returns the grid type the game is played with
	 * @return the grid type
	 */
	public GridType getGridType() {
		return gridType;
	}
	
	/**
	 * Returns the letter from the letter grid at the given position
	 * 
	 * @param column
	 *            the column to get
	 * @param row
	 *            the row to get
	 * @return the letter at the given position
	 */
	public char getLetter(int column, int row) {
		if (letters != null) {
			return letters[row][column];
		} else {
			// Before initRandomPuzzle creates the grid, each call returns a fresh random letter,
			// so repeated calls for one cell can differ.
			return language.randomLetter();
		}
	}
	
	/**
	 * Returns the highest cell height needed to display a word completely 
	 * @return the height
	 */
	public float getMaxWordCellHeight() {
		return maxWordCellHeight;
	}
	
	/**
	 * Returns the number of rows the grid has
	 * @return the number of rows
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	public WordEntry getTappedWord() {
		return tappedWord;
	}
	
	/**
	 * Returns the opacity with which the correct solution shall be drawn
	 * @return an alpha value in range [0, 1]
	 */
	public float getTappedWordAlpha() {
		return tappedWordAlpha;
	}
	
	/**
	 * Returns the text which to display in a speech bubble
	 * @return the text of a tapped word
	 */
	public String getTappedWordText() {
		return tappedWordText;
	}
	
	/**
	 * Returns the word with the given text. This is a slow lookup method as it goes through the whole list of words to find the one with the same text
	 * @param compare	the text of the entry to get
	 * @return	the word entry, or null if no entry was found
	 */
	public WordEntry getWord(String compare) {
		for(WordEntry entry : words) {
			if(entry.text.equals(compare)) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Returns the word at the given solution entry by looking up the letters in the grid
	 * @param solution	the solution entry to evaluate
	 * @return	the letters along the solution entry
	 */
	public String getWordAt(SolutionEntry solution) {
		int length = solution.length();
		int x = solution.startX, y = solution.startY;
		String word = "";
		for(int i=0; i<length; i++) {
			word += letters[y][x];
			if(solution.endY > solution.startY) {
				y++;
			}
			else if(solution.endY < solution.startY) {
				y--;
			}
			if(solution.endX > solution.startX) {
				x++;
			}
			else if(solution.endX < solution.startX) {
				x--;
			}
		}
		return word;
	}
	
	public int getWordCount() {
		return words.size();
	}
	
	/**
	 * Increases the time spent playing this game
	 * @param deltaTimeInSeconds	the amount of seconds to increase
	 */
	public void incrCurrentPlayTime(float deltaTimeInSeconds) {
		// Whole milliseconds go to the sum and the fraction is kept for the next call: 0.0166 s adds
		// 16 ms and carries 0.6.
		playTimeFractionInMs += deltaTimeInSeconds * 1000;
		currentPlayTimeInMs += (int) playTimeFractionInMs;
		playTimeFractionInMs -= (int) playTimeFractionInMs;
	}
	
	/**
	 * Random initialization of color for each WordEntry.
	 */
	public void initColors() {
		// Colors are transient in SolutionEntry, so after deserialization they are null and must
		// be set again. Every word gets a new random color here.
		for(WordEntry w : words) {
			w.solution.color = colors.getColor(ColorSource.RANDOM);
		}
	}
	
	/**
	 * This method creates a random puzzle based on the currently selected game and
	 * language settings.
	 */
	public void initRandomPuzzle() {
		int wordMinLength = 3;
		// Words run from 3 cells up to the grid side.
		int wordMaxLength = Math.max(getRowCount(), getColumnCount());
		
		// Clear the words and letters list
		words.clear();
		foundWords.clear();
		letters = new char[rowCount][columnCount];
		
		// Get the set of letters
		char[] alphabet = language.getLetters();
		final float dictionarySearchCoverage = 0.25f;
		// 6x6 gives 9 words, 9x9 gives 20 (81 * 0.25 = 20.25, truncated), and 12x12 gives 36.
		final int wordsMax = (int)(getRowCount() * getColumnCount() * dictionarySearchCoverage); // find 1/4 of the characters in words
		
		if(gameType == GameMode.CLASSIC) {
			// First, initialize the letters with random ones
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 0; j < getColumnCount(); j++) {
					int index = MathUtils.random(alphabet.length - 1);
					this.letters[i][j] = alphabet[index];
				}
			}
			// A crowded grid can end with fewer than wordsMax words once the attempts run out.
			for (int i = 0; i < wordsMax * 10 && words.size() < wordsMax; i++) { // 10 tries per word, then break
				SolutionEntry coords = new SolutionEntry();
				if(randomCoordinates(MathUtils.random(wordMinLength, wordMaxLength), coords, null)) {
					// Only cells already used by a placed word constrain the pattern; the random
					// filler letters may be overwritten.
					String currentWord = ((GameHost)Gdx.app).findWord(language, getPatternInLetters(coords));
					if (isWordSuitable(currentWord)) {
						addWord(currentWord, coords);
					}
				}
			}
		}
		else {
			// Find the base word first
			int wordLength = (int)(wordMaxLength * 0.6f);
			
			// The base word is 60% of the grid side, truncated: 6 gives 3, 9 gives 5, 12 gives 7.
			// The 21 underscores cap it at 21, which holds for sides up to 36. Nothing is placed
			// yet, so the pattern is all blanks.
			String base = ((GameHost)Gdx.app).findWord(language, "_____________________".substring(0, wordLength));
			SolutionEntry baseCoords = new SolutionEntry();
			Direction direction = Direction.random(Direction.RIGHT, Direction.DOWN);
			// Retried until the placement lies inside the grid.
			while(!randomCoordinates(wordLength, baseCoords, direction)) {}
			addWord(base, baseCoords);

			// List of processed words
			List<String> parents = new ArrayList<String>();
			parents.add(base);
			// Now start from the beginning and find additional matching words
			for(int expansionStep=0; expansionStep < 3; expansionStep++) {
				System.out.println("Baseword: " + base);
				// Reset at the start of each expansion step.
				float crossWordProbability = 0.3f; // the chance at the beginning of the word to find a match for an additional word that cross the base word
				// Every second letter of the base is tried. A hit may shift by one more letter, so
				// crossings stay at least two letters apart.
				for(int i=0; i < base.length(); i+=2) {
					if(MathUtils.randomBoolean(crossWordProbability)) {
						i += MathUtils.random(1); // shift by 0 or 1 letters
						// Create the solution word by finding a word with the same pattern
						// Choose the length of the crossing word
						int crossWordLength = MathUtils.random(wordMinLength, wordLength);
						// Find a word that crosses this one
						Direction crossDirection = Direction.RIGHT;
						// The crossing word runs across the base: down for a horizontal base,
						// right otherwise.
						if(direction == Direction.RIGHT) {
							crossDirection = Direction.DOWN;
						}
						// Find the point where to connect the two words
						int letterInBaseToMatchWith = Math.min(i, base.length() - 1) +
								(direction == Direction.RIGHT ? baseCoords.startX : baseCoords.startY);
						SolutionEntry tryCoords = new SolutionEntry();
						while(!randomCoordinates(crossWordLength, tryCoords, crossDirection)) {}
						// If tryCoords does not reach the line of baseCoords, move it towards that line
						int xOffset = 0, yOffset = 0;
						// If the crossing word's span misses the base's line, the word moves by
						// the smaller gap so its nearer end lands on that line. Base on row 5,
						// cross on rows 1 to 3: yOffset = min(4, 2) = 2, giving rows 3 to 5.
						if((direction == Direction.RIGHT ? 
								// base word is horizontal
								!isBetween(baseCoords.startY, tryCoords.startY, tryCoords.endY) : 
								// base word is vertical
								!isBetween(baseCoords.startX, tryCoords.startX, tryCoords.endX))) {
							if(direction == Direction.RIGHT) { // the base word is horizontal
								if(tryCoords.startY <= baseCoords.startY) {
									yOffset = Math.min(Math.abs(baseCoords.startY - tryCoords.startY), Math.abs(baseCoords.startY - tryCoords.endY));
								}
								else {
									yOffset = -Math.min(Math.abs(baseCoords.startY - tryCoords.startY), Math.abs(baseCoords.startY - tryCoords.endY));
								}
							}
							else { // the base word is vertical
								// For a vertical base this shift is horizontal but is kept in
								// yOffset. The swap below moves it into xOffset.
								if(tryCoords.startX <= baseCoords.startX) {
									yOffset = Math.min(Math.abs(baseCoords.startX - tryCoords.startX), Math.abs(baseCoords.startX - tryCoords.endX));
								}
								else {
									yOffset = -Math.min(Math.abs(baseCoords.startX - tryCoords.startX), Math.abs(baseCoords.startX - tryCoords.endX));
								}
							}
						}
						
						// Now move the word along the base word onto the letter to match with
						xOffset = letterInBaseToMatchWith - (crossDirection == Direction.RIGHT ? tryCoords.startY : tryCoords.startX);
						if(crossDirection == Direction.RIGHT) { // the crossing word is horizontal, so the axes are swapped
							int temp = xOffset;
							xOffset = yOffset;
							yOffset = temp;
						}
						
						// Now shift the word by xOffset and yOffset
						tryCoords.offsetBy(xOffset, yOffset);
						String wordToPut = ((GameHost)Gdx.app).findWord(language, getPatternInLetters(tryCoords));
						
						// Lastly check if this word would be ok, which is to check if it isn't already in the list
						if(isWordSuitable(wordToPut)) {
							System.out.println("Intersect base at " + i +" with " + wordToPut);
							addWord(wordToPut, tryCoords);
						}
					}
					else {
						// Raise the chance for the next letters
						crossWordProbability = Math.min(crossWordProbability + (float)2 / base.length(), 1f);
					}
				}
				// Now find the next baseword from the set of discovered words which wasn't processed yet
				for(WordEntry w : words) {
					if(!parents.contains(w.text)) {
						parents.add(w.text);
						base = w.text;
						baseCoords = w.solution;
						direction = baseCoords.getDirection();
						break;
					}
				}
			}
		}
		
		// Reset the timer
		currentPlayTimeInMs = 0;
	}
	
	/**
	 * Initializes the wordsPos and
	 * wordsCoords attributes, which refer to the position in the words list and the actual
	 * absolute coordinates the word occupies on the screen. Words that are not found yet come first.
	 * @param columnWidth	the horizontal distance between two columns of the words list
	 * @param cellHeight	the height each cell in the word list has, to determine the line height
	 */
	public void initWordsCoords(float columnWidth, float cellHeight) {
		maxWordCellHeight = cellHeight;
		// Entries go three per group: counter n gives group n / 3 and line n % 3. n = 7 gives
		// wordsPos (2, 1) and coords (2 * columnWidth, -cellHeight). The counter carries on into the
		// found words, so they come after the unfound ones.
		int listIndex = 0, column = 0;
		for(int i=0; i<getWordCount(); i++) {
			WordEntry currentWord = getWord(i);
			if(!currentWord.found) {
				column = listIndex / 3;
				int row = listIndex % 3;
				currentWord.wordsPos.set(column, row);
				currentWord.wordsCoords.set(column * columnWidth, -row * cellHeight);
				listIndex++;
			}
		}
		// Then place the found words after them
		for(int i=0; i<getWordCount(); i++) {
			WordEntry currentWord = getWord(i);
			if(currentWord.found) {
				column = listIndex / 3;
				int row = listIndex % 3;
				currentWord.wordsPos.set(column, row);
				currentWord.wordsCoords.set(column * columnWidth, -row * cellHeight);
				listIndex++;
			}
		}
	}

	/**
	 * Small getter to see if the drawn word is empty
	 * @return <code>true</code> if the drawnWord have not been initialized, <code>false</code> otherwise
	 */
	public boolean isDrawnWordEmpty() {
		return (drawnWord == null || drawnWord.text == null);
	}
	
	/**
	 * Small getter to see if the drawn word is already found
	 * @return <code>true</code> if the drawn word is in the list of found words, <code>false</code> otherwise
	 */
	public boolean isDrawnWordFound() {
		return drawnWordFound;
	}
	
	/**
	 * Checks if the word list is empty
	 * 
	 * @return true if all the words were already found
	 */
	public boolean isFinished() {
		// Relies on foundWords holding each word at most once, which addDrawnWordToSolution keeps
		// by checking contains first.
		return (words.size() == foundWords.size());
	}
	
	/**
	 * Calculates a random position in the grid for a word with the given length. This only determines the start- and end-points, not the letters to fill in
	 * @param wordLength	the length of the word whose position to calculate
	 * @param c				the solution entry in which to store the word coordinates
	 * @param hintDirection	the general direction in which to place the entry. This can be null, in this case a random direction will be determined
	 * @return	<code>true</code> if the calculated coordinates lie inside the grid, <code>false</code> otherwise
	 */
	public boolean randomCoordinates(int wordLength, SolutionEntry c, Direction hintDirection) {
		boolean result = false;
		
		if(hintDirection == null) {
			hintDirection = Direction.random();
		}
		// The secondary axis selects the row, column or diagonal on which the word lies
		int maxDimension = Math.max(getRowCount(), getColumnCount());
		int secondaryAxis;
		if(hintDirection.isNotCardinal()) {
			// A grid of side m has 2m - 1 diagonals, numbered 0 to 2m - 2, and diagonal s has m -
			// |m - 1 - s| cells. This range keeps only diagonals with at least wordLength cells; m
			// = 6 and length 4 allow s from 3 to 7.
			secondaryAxis = MathUtils.random(wordLength - 1, 2 * maxDimension - wordLength - 1);
		}
		else {
			secondaryAxis = MathUtils.random(maxDimension - 1);
		}
		// The primary axis must be position such that the word fits on the grid, but is otherwise random
		int primaryAxis = MathUtils.random(hintDirection.isNotCardinal() ? maxDimension - Math.abs(maxDimension - 1 - secondaryAxis) - wordLength : maxDimension - wordLength);
		// Arrange the axes based on the direction
		switch(hintDirection) {
		case DOWN:
			c.startY = primaryAxis;
			c.endY = primaryAxis + (wordLength - 1);
			c.endX = secondaryAxis;
			c.startX = secondaryAxis;
			break;
		case LEFT:
			c.startX = maxDimension - primaryAxis - 1; // maxDimension - index
			c.endX = c.startX - (wordLength - 1); // to do reverse order, substract from right to left
			c.endY = secondaryAxis;
			c.startY = secondaryAxis;
			break;
		case RIGHT:
			c.startX = primaryAxis;
			c.endX = primaryAxis + (wordLength - 1);
			c.endY = secondaryAxis;
			c.startY = secondaryAxis;
			break;
		case UP:
			c.startY = maxDimension - primaryAxis - 1; // maxDimension - index
			c.endY = c.startY - (wordLength - 1); // to do reverse order, substract from bottom to top
			c.endX = secondaryAxis;
			c.startX = secondaryAxis;
			break;
		case RIGHT_DOWN:
			// Below m, the diagonal starts on the top row at column m - 1 - s; otherwise it starts
			// on the left column at row s - (m - 1). m = 6, s = 7 starts at (0, 2) and runs 4
			// cells to (3, 5).
			c.startX = secondaryAxis < maxDimension ? maxDimension - 1 - secondaryAxis : 0;
			c.startX += primaryAxis;
			c.startY = secondaryAxis < maxDimension ? 0 : (secondaryAxis - (maxDimension - 1));
			c.startY += primaryAxis;
			c.endX = c.startX + (wordLength - 1);
			c.endY = c.startY + (wordLength - 1);
			break;

		case RIGHT_UP:
			c.startX = secondaryAxis < maxDimension ? 0 : (secondaryAxis - (maxDimension - 1));
			c.startX += primaryAxis;
			c.endX = c.startX + (wordLength - 1);
			
			c.startY = secondaryAxis >= maxDimension ? maxDimension - 1 : secondaryAxis;
			c.startY -= primaryAxis;
			c.endY = c.startY - (wordLength - 1);
			break;
			
		case LEFT_DOWN:
			c.startX = secondaryAxis < maxDimension ? secondaryAxis : maxDimension - 1;
			c.startX -= primaryAxis;
			c.endX = c.startX - (wordLength - 1);

			c.startY = secondaryAxis < maxDimension ? 0 : (secondaryAxis - (maxDimension - 1));
			c.startY += primaryAxis;
			c.endY = c.startY + (wordLength - 1);
			break;
		case LEFT_UP:
			c.startX = secondaryAxis >= maxDimension ? (maxDimension - 1) * 2 - secondaryAxis
					: maxDimension - 1;
			c.startX -= primaryAxis;
			c.endX = c.startX - (wordLength - 1);

			c.startY = secondaryAxis >= maxDimension ? maxDimension - 1 : secondaryAxis;
			c.startY -= primaryAxis;
			c.endY = c.startY - (wordLength - 1);
			break;
		// For NONE, c keeps its previous coordinates, and the result reflects those.
		default:
			// NONE is not handled
			break;
		}
		// Lastly, check if the solution lies inside the grid
		if(isBetween(c.startX, 0, getColumnCount() - 1) && isBetween(c.endX, 0, getColumnCount() - 1) && isBetween(c.startY, 0, getRowCount() - 1) && isBetween(c.endY, 0, getRowCount() - 1)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Replaces the currently touched word with the given parameter
	 * @param drawnWord	the word to replace drawnWord with
	 */
	public void setDrawnWord(WordEntry drawnWord) {
		this.drawnWord = drawnWord;
	}
	
	/**
	 * Sets whether the drawn word was already found
	 */
	public void setDrawnWordFound(boolean found) {
		drawnWordFound = found;
	}
	
	/**
	 * Sets the grid type to the given param. This is used when resuming a saved session, otherwise the currently set gridtype is overwritten
	 * @param gridType	the grid type that was used
	 */
	public void setGridType(GridType gridType) {
		this.gridType = gridType;
	}
	
	/**
	 * Sets the text to show in the speech bubble when a word was tapped on
	 * @param text	the text to show
	 */
	public void setSpeechBubbleText(String text) {
		tappedWordText = text;
	}
	
	public void setTappedWord(WordEntry word) {
		tappedWord = word;
		// A newly tapped word starts fully opaque.
		tappedWordAlpha = 1f;
	}
	
	/**
	 * Sets the opacity to the given alpha value. Must be in range [0, 1]
	 * @param alpha 	the alpha value to set
	 */
	public void setTappedWordAlpha(float alpha) {
		tappedWordAlpha = alpha;
	}
	
	/**
	 * Sets the letters along the solution entry to the characters in the given string. It is ensured that the word fits in the solution entry.
	 * @param solution	the solution entry whose points to overwrite
	 * @param word		the word to take characters from
	 */
	public void setWordInLetters(SolutionEntry solution, String word) {
		int x = solution.startX, y = solution.startY;
		int wordLength = solution.length();
		// word needs at least solution.length() characters or charAt throws; extra characters are
		// ignored. The entry must lie inside the grid.
		for (int i = 0; i < wordLength; i++) {
			letters[y][x] = word.charAt(i);
			// Check which direction the word is going
			if (solution.endY > solution.startY) {
				y++;
			} else if (solution.endY < solution.startY) {
				y--;
			}
			if (solution.endX > solution.startX) {
				x++;
			} else if (solution.endX < solution.startX) {
				x--;
			}
		}
	}

	/**
	 * Checks whether x lies between a and b (inclusive), regardless of their order
	 */
	public static boolean isBetween(int x, int a, int b) {
		// isBetween(3, 5, 2) and isBetween(3, 2, 5) are both true, and the bounds themselves
		// count.
		if (a > b) {
			return (x > a || (x < b)) ? false : true;
		} else {
			return (x > b || (x < a)) ? false : true;
		}
	}

	/**
	 * Returns the word with the given index
	 * 
	 * @param index
	 *            the index of the word to retrieve
	 * @return the word that has the given index, or null if the index is out of range
	 */
	public WordEntry getWord(int index) {
		if(index >= 0 && index < words.size()) {
			return words.get(index);
		}
		return null;
	}
	
	/**
	 * Returns the word that occupies the specified cell in the wordList.
	 * @param x the x cell to get
	 * @param y the y cell to get
	 * @return the word if there is any in the given cell, null otherwise
	 */
	public WordEntry getWord(float x, float y) {
		for(int i=0; i<getWordCount(); i++) {
			WordEntry word = getWord(i);
			if(word.wordsPos.x == x && word.wordsPos.y == y) {
				return word;
			}
		}
		return null;
	}
	
}
