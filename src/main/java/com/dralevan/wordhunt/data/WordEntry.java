package com.dralevan.wordhunt.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

/**
 * A struct class to hold a word and the decision about where it is located.
 * A word entry has no geometric value (like a theoretical line), it only
 * stores the values to occupied cells within the character grid.
 * 
 * <br>
 * <br>
 * 
 * The coordinates in this object are represented as follows: The (0,0) position
 * is in the upper left corner. The value of each position increases as we go
 * down or right.
 * 
 */
public class WordEntry implements Serializable {

    /**
	 * Generated
	 */
    private static final long serialVersionUID = 8797380390264139360L;

    /** The raw text */
    public String text;

    /** Whether this word has been found already */
    public boolean found;

    /**
     * Where the current word starts and ends on the grid
     */
    public SolutionEntry solution;
    /**
     * The current position the word occupies in the words list.
     */
    public Vector2 wordsPos;
    /**
     * The current position the word occupies in the words list. Analogous to
     * {@link #wordsPos} but with exact coordinates in World coordinates.
     */
    public Vector2 wordsCoords;

    public WordEntry() {
	solution = new SolutionEntry();
	wordsPos = new Vector2();
	wordsCoords = new Vector2();
    }

    /**
     * Makes a copy of the given word entry, which copies the attributes and
     * the solution coordinates, but uses the given color for the solution.
     * 
     * @param other
     *            the entry to copy the attributes from
     * @param color
     *            the color to set in the solution entry
     */
    public WordEntry(WordEntry other, Color color) {
	// this() gives the copy its own solution and vectors, so it never shares those objects with
	// other.
	this();
	this.text = other.text;
	this.found = other.found;
	this.wordsPos.set(other.wordsPos);
	this.wordsCoords.set(other.wordsCoords);
	this.solution.set(other.solution, color);
    }

    /**
     * Convenience constructor to use it somewhere in loops
     * @param text      The word
     * @param solution  The location
     */
    public WordEntry(String text, SolutionEntry solution) {
        this();
        this.text = text;
        // Keeps the given object itself. setSolution instead copies values into this entry's own
        // solution.
        this.solution = solution;
    }
    
    /**
     * Checks whether the string text of the given word occurs in this as well.
     * The method handles <code>null</code> cases by returning false.
     * 
     * @param entry
     *            the word to check for
     * @return true if the text occurs in this string
     */
    public boolean contains(WordEntry entry) {
	if (entry == null || entry.text == null) {
	    return false;
	}
	// Only the argument is checked for null; this entry's text must already be set.
	return text.contains(entry.text);
    }

    @Override
    public boolean equals(Object other) {
	// Equality is by text only, against either a String or a WordEntry. DataHolder's indexOf and
	// contains lookups depend on this.
	if (other instanceof String) {
	    return text.equals(other);
	} else if (other instanceof WordEntry) {
	    return text.equals(((WordEntry) other).text);
	}
	return super.equals(other);
    }

    /**
     * Sets this word's solution entry to the values of the given solution
     * 
     * @param solution
     *            the solution to take the values from
     */
    public void setSolution(SolutionEntry solution) {
	this.solution.startX = solution.startX;
	this.solution.startY = solution.startY;
	this.solution.endX = solution.endX;
	this.solution.endY = solution.endY;
	this.solution.color.set(solution.color);
    }

    @Override
    public String toString() {
	return "Text: " + text + ", Solution" + solution;
    }
}
