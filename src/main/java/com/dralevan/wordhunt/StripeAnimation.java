/*
 * Animates colored slanted stripes that fall from above baseY, drift and sway sideways, and
 * respawn once they move more than 20 units past either edge or drop below minY. createStripes
 * builds the set and render draws and advances each stripe once per call, inside its own Filled
 * ShapeRenderer batch, so the renderer must not already be drawing.
 */
package com.dralevan.wordhunt;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class StripeAnimation {

	public static class Stripe {

		private Color color;
		private float startX, endX;
		private float x, baseY, minY, y, thickness, phase, offset;
		private float sway;
		private float speed, time;
		
		public Stripe(Color color, float startX, float endX, float baseY, float minY, int index) {
			this.color = color;
			this.startX = startX;
			this.endX = endX;
			this.baseY = baseY;
			this.minY = minY;
			this.x = MathUtils.random(startX, endX);
			this.y = MathUtils.random(baseY, baseY + 100f);
			// Thickness scales with the span: for 480 units wide it lies between 8 and 24.
			this.thickness = MathUtils.random(Math.abs(endX - startX) / 60f, Math.abs(endX - startX) / 20f);
			this.offset = MathUtils.random(index, index + 10);
			// random(int) is inclusive, so the starting sway is an integer from -10 to 0; draw
			// replaces it with a sine swing after the first frame.
			this.sway = MathUtils.floor(MathUtils.random(10)) - 10;
			this.speed = MathUtils.random() * .07f + .05f;
			this.time = 0f;
		}

		public void draw(ShapeRenderer shapeRenderer, float delta, int index) {
			shapeRenderer.setColor(color);

			// Draw the stripe as a slanted line shifted by the current sway.
			shapeRenderer.rectLine(x + sway + thickness / 4f, y, x + sway, y + sway + thickness / 4f, thickness / 2f);
			
			// Move the stripe downward and let it drift sideways over time.
			phase += .01f;
			time += speed; 
			// Falls per call, not per second: thickness 8 drops 3 to 4 units as the cosine runs
			// from -1 to 1.
			y -= (MathUtils.cos(phase + offset) + 3f + thickness / 2f) / 2f;
			x += MathUtils.sin(phase);

			// Swing the stripe sideways, each one shifted by its index.
			sway = MathUtils.sin(time - index / 3f) * 15f;

			// If the stripe has gone off the screen, reset its position.
			if (x > endX + 20f || x < startX - 20f || y < minY) {
				// Most stripes respawn above baseY; only odd multiples of 5 (5, 15, 25, ...)
				// re-enter from a side edge, chosen by the sign of sin(phase), at a height from 0
				// to baseY.
				if (index % 5 > 0 || index % 2 == 0) {
					x = MathUtils.random(startX, endX);
					y = MathUtils.random(baseY, baseY + 100f);
					sway = MathUtils.floor(MathUtils.random(10)) - 10;
				} else {
					if (MathUtils.sin(phase) > 0f) {
						x = startX - 5;
						y = MathUtils.random(baseY);
						sway = MathUtils.floor(MathUtils.random(10)) - 10;
					}
					else {
						x = endX - 5;
						y = MathUtils.random(baseY);
						sway = MathUtils.floor(MathUtils.random(10)) - 10;
					}
				}
			}
		}
	}
	
	private List<Stripe> stripes = new ArrayList<Stripe>();
	private Color[] colors = new Color[] { Color.BLUE, Color.OLIVE, Color.GOLD, Color.PINK, Color.SLATE, Color.SKY,
			Color.VIOLET, Color.GREEN, Color.CYAN, Color.BROWN, Color.FIREBRICK, Color.YELLOW };
	private ShapeRenderer renderer;
	private float startX, endX, baseY, minY;
	
	public StripeAnimation(ShapeRenderer renderer, float startX, float endX, float baseY, float minY) {
		this.renderer = renderer;
		this.startX = startX;
		this.endX = endX;
		this.baseY = baseY;
		this.minY = minY;
	}
	
	public void createStripes() {
		stripes.clear();
		// One stripe per 12 units of width, e.g. 40 for a span of 480.
		int count = (int) (Math.abs(endX - startX) / 12f);
		for (int i = 0; i < count; i++) {
			stripes.add(new Stripe(colors[MathUtils.random(colors.length - 1)], startX, endX,
					baseY, minY, count));
		}
	}
	
	public void render(float delta) {
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		for (int i = 0; i < stripes.size(); i++) {
			stripes.get(i).draw(renderer, delta, i);
		}
		renderer.end();
	}
}
