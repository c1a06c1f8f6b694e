package com.dralevan.wordhunt;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;

import com.dralevan.wordhunt.GameConstants.FontSize;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class WordHuntGame extends Game {
	public static boolean debugMode = false;
	
	private GameResources settings = GameResources.getInstance();
	
	/**
	 * Draws a box with the given text within the bounds determined by the <code>width</code> param. Its center will be at position (0, 0)
	 * @param shapes	the shapeRenderer to use. Use null for text only
	 * @param batch		the sprite batcher
	 * @param width		the total width the popup shall occupy
	 * @param title		the title to be written in the headline
	 * @param texts		the texts to place in the popup
	 */
	public static void drawPopup(ShapeRenderer shapes, SpriteBatch batch, float width, String title, String ...texts) {
		// Boxes and texts sit on a row centred on x = 0, and each text gets an equal share of
		// width. With no texts, no boxes or body text are drawn, so the per-text division is never
		// reached.
		GameResources settings = GameResources.getInstance();
		com.badlogic.gdx.graphics.g2d.BitmapFont largeFont = settings.getFont(FontSize.LARGE);
		com.badlogic.gdx.graphics.g2d.BitmapFont mediumFont = settings.getFont(FontSize.MEDIUM);
		float hLarge = settings.getFontHeight(FontSize.LARGE);
		float hMedium = settings.getFontHeight(FontSize.MEDIUM);
		
		// Draw the background
		if(shapes != null) {
			// The boxes span y from -2.4 to -0.4 times the medium font height. This is the same
			// band getTouchedCell accepts as a hit.
			float x = -width / 2, y = -2.4f * hMedium;
			float height = 2 * hMedium;
			final int paddingX = 7;
			for(int i=0; i<texts.length; i++) {
				// Each box is inset by paddingX on both sides of its share: width 300 with two
				// texts gives boxes 136 wide, starting at x = -143 and x = 7. Radius 15 needs 2 *
				// hMedium of at least 30.
				drawRoundedRect(shapes, x + paddingX + (width / texts.length) * i, y, (width / texts.length) - 2 * paddingX, height, 15);
			}
		}
		
		// Draw the text
		largeFont.setColor(Color.WHITE);
		mediumFont.setColor(Color.WHITE);
		batch.begin();
		largeFont.draw(batch, title, -width / 2, 2 * hLarge + hMedium + 5, width, Align.center, true);
		for(int i=0; i<texts.length; i++) {
			mediumFont.draw(batch, texts[i], -width / 2 + (width / texts.length) * i, -hMedium, (width / texts.length), Align.center, true);
		}
		batch.end();
	}

	/**
	 * Draws a filled, half-transparent rounded rectangle.
	 * @param shapeRenderer	the shapeRenderer to use, it is started and ended by this method
	 * @param x				the left bound of the rectangle
	 * @param y				the lower bound of the rectangle
	 * @param width			the width
	 * @param height		the height
	 * @param cornerRadius	the corner-radius
	 */
	public static void drawRoundedRect(ShapeRenderer shapeRenderer, float x, float y, float width, float height, float cornerRadius) {
		// Enable blending (GL_BLEND) with source alpha / one minus source alpha
		Gdx.gl.glEnable(GL20.GL_BLEND); 
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); 
		// Width and height must each be at least 2 * cornerRadius, or the inner strips get
		// negative sizes.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.WHITE);
		shapeRenderer.getColor().a = 0.5f;
		// Central rectangle
		shapeRenderer.rect(x + cornerRadius, y + cornerRadius, width - 2f * cornerRadius, height - 2f * cornerRadius);
		// Bottom, right, top and left strips. With the centre and the four arcs they tile the
		// shape without overlap, so the half-transparent fill has one even alpha.
		shapeRenderer.rect(x + cornerRadius, y, width - 2f  *cornerRadius, cornerRadius);
		shapeRenderer.rect(x + width - cornerRadius, y + cornerRadius, cornerRadius, height - 2f * cornerRadius);
		shapeRenderer.rect(x + cornerRadius, y + height - cornerRadius, width - 2f * cornerRadius, cornerRadius);
		shapeRenderer.rect(x, y + cornerRadius, cornerRadius, height - 2f * cornerRadius);
		// Quadrant at bottom-left
		shapeRenderer.arc(x + cornerRadius, y + cornerRadius, cornerRadius, 180f, 90f);
		// Quadrant at bottom-right
		shapeRenderer.arc(x + width - cornerRadius, y + cornerRadius, cornerRadius, 270, 90f);
		// Quadrant at top-right
		shapeRenderer.arc(x + width - cornerRadius, y + height - cornerRadius, cornerRadius, 0f, 90f);
		// Quadrant at top-left
		shapeRenderer.arc(x + cornerRadius, y + height - cornerRadius, cornerRadius, 90f, 90f);
		
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Calculates the cell in which a touch event hit the grid
	 * @param cellCount	the number of cells in one axis, i.e. the number of columns if the touch is along the X axis and the number of rows if the touch is vertical
	 * @param objectWidth	the width or the height of the touched area
	 * @param touchPoint	the touch point to check
	 * @return	the cell that was touched, in range [0, cellCount) or -1 if no cell was hit
	 */
	public static int getTouchedCell(int cellCount, float objectWidth, Vector2 touchPoint) {
		float fontHeight = GameResources.getInstance().getFontHeight(FontSize.MEDIUM);
		for(int i=0; i<cellCount; i++) {
			// Cells split objectWidth evenly around 0 as in drawPopup, but ignore its padding.
			// Edges are inclusive, so a point on a shared edge goes to the lower index.
			if(touchPoint.x >= -objectWidth / 2 + (objectWidth / cellCount) * i && touchPoint.x <= -objectWidth / 2 + (objectWidth / cellCount) * (i+1) && touchPoint.y <= -0.4f * fontHeight && touchPoint.y >= -2.4f * fontHeight) {
				return i;
			}
		}
		// Also returned when cellCount is 0 or less.
		return -1;
	}
	
	
	@Override
	public void create() {
		settings.init();
		// Reading the stored value once at startup drops a value of an incompatible type before
		// any screen reads it.
		try {
			settings.getGraphicDetail();
		}
		catch(Exception e) {
			// Some other incompatible data was written to the Preferences file, remove it
			settings.removePreference("setting_graphic_details");
		}
		settings.setIntPreference("version", Gdx.app.getVersion());
		Gdx.input.setCatchKey(Keys.BACK, true);
		setScreen(new MainMenuScreen(this));
	}
	
	/**
	 * Disposes of the shared resources when the game gets closed.
	 */
	@Override
	public void dispose() {
		settings.dispose();
	}

	
	@Override
	public void setScreen(Screen screen) {
		
		// The object getScreen() returns before the superclass call is disposed after it. Null, when
		// nothing was set yet, is skipped.
		Screen current = getScreen();
		super.setScreen(screen);
		if (current != null) {
			current.dispose();
		}
	}
}
