/*
 * Holds one falling column of random digits and capital letters for the menu backdrop. reset picks
 * its length, characters, speed and start height, and the caller draws it, swaps single characters
 * and calls fall each frame.
 */
package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.FontSize;
import com.badlogic.gdx.math.MathUtils;

class RainColumn {

    private float y;
    private float x;
    private float startY;
    private float speed;
    private final char[] chars = new char[40];
    private int length;
    private FontSize fontSize;

    public RainColumn(FontSize fontSize, float x, float startY) {
        this.fontSize = fontSize;
        this.x = x;
        this.startY = startY;

        reset();
    }

    public String getCharAt(int index) {
        return String.valueOf(chars[index]);
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void reset() {
        // random is inclusive, so length is at most 39 and every index stays inside the 40-slot
        // array.
        length = MathUtils.random(FontSize.values().length - fontSize.ordinal() + 10, chars.length - 1);

        for (int i = 0; i < length; i++) {
            randomizeChar(i);
        }

        speed = MathUtils.random(1.0f, 2.0f);
        y = startY + MathUtils.random(200);
    }

    public int getLength() {
        return length;
    }

    public void randomizeChar(int index) {
        chars[index] = "0123456789QWERTYUIOPASDFGHJKLZXCVBNM".charAt(MathUtils.random(35));
    }

    public void fall(float deltaTime) {
        // Moves by speed once per call; deltaTime is unused.
        y -= speed;
    }
}
