package com.dralevan.wordhunt.data;

import com.dralevan.wordhunt.GameConstants.Direction;
import com.badlogic.gdx.graphics.Color;

import java.io.Serializable;

/**
 * A struct-like class to hold the decision about where a word is located. <br>
 * 
 * This class also provided a default constructor which initializes all
 * coordinates to 0. This also means that all coordinates will point to the
 * upper left corner of the letters grid per default.
 * 
 */
public class SolutionEntry implements Serializable {

    /**
	 * Generated
	 */
    private static final long serialVersionUID = 6259653741434306971L;

    /** The X-coordinate in the letters grid where the word starts or ends */
    public int startX, endX;
    /**
     * The Y-coordinate in the letters grid where the word starts/ends
     */
    public int startY, endY;
    /** The color of this solution entry when it is highlighted */
    public transient Color color;

    public SolutionEntry() {
		// Runs only on normal construction. Java deserialization skips it, leaving the transient
		// color null until it is reassigned, e.g. by DataHolder.initColors.
		color = new Color();
	}

    @Override
    public boolean equals(Object object) {
	SolutionEntry solution = (SolutionEntry) object;
	return (startX == solution.startX && startY == solution.startY
		&& endX == solution.endX && endY == solution.endY);
    }

	/**
     * Returns the direction of this solution.
     * 
     * @return a direction in which this solution goes
     */
	public Direction getDirection() {
	// y grows downward, so startY < endY means DOWN. Equal start and end gives NONE.
	if (startY == endY) {
	    if (startX == endX) {
			return Direction.NONE;
		}
		return startX < endX ? Direction.RIGHT : Direction.LEFT;
	} else if (startY < endY) {
	    if (startX == endX) {
			return Direction.DOWN;
		}
		return startX < endX ? Direction.RIGHT_DOWN : Direction.LEFT_DOWN;
	}

	if (startX == endX) {
	    return Direction.UP;
	}
	return startX < endX ? Direction.RIGHT_UP : Direction.LEFT_UP;
    }

    /**
     * Returns how many cells this word occupies in the letters grid
     * 
     * @return the number of cells
     */
    public int length() {
	int length = 0;
	// Counts cells along the x span unless the entry is vertical. This is exact for horizontal,
	// vertical and 45-degree diagonal entries; (2,5) to (5,2) gives 4.
	if (Math.abs(startX - endX) == 0) {
	    length = Math.abs(startY - endY);
	} else {
	    length = Math.abs(startX - endX);
	}
	return 1 + length;
    }

    /**
     * Adds the given coordinates to all the sets of coordinates
     * @param deltaX	the amout to translate in x-axis
     * @param deltaY	the amount to translate in y-axis
     */
    public void offsetBy(int deltaX, int deltaY) {
    	// No bounds check is made; the caller must validate the shifted coordinates.
    	startX += deltaX;
    	endX += deltaX;
    	startY += deltaY;
    	endY += deltaY;
    }
    
    /**
     * Sets the coordinates of this instance to be equal to those of the given
     * instance. The color of this instance is kept.
     * 
     * @param other
     *            the other instance we want to take the values from
     */
	public void set(SolutionEntry other) {
	this.startX = other.startX;
	this.startY = other.startY;
	this.endX = other.endX;
	this.endY = other.endY;
	color.set(color);
    }

    @Override
    public String toString() {
	return "startX: " + startX + ", startY: " + startY + ", endX: " + endX
		+ ", endY: " + endY;
    }

    /**
     * Sets all the properties of this instance to be equal to the given
     * instance, including the Color. This is the same as calling
     * {@link #set(SolutionEntry)} and setting by hand.
     * 
     * @param other
     *            the other instance we want to take the values from
     * @param c
     *            the color
     */
    public void set(SolutionEntry other, Color c) {
	set(other);
	color.set(c);
    }
}
