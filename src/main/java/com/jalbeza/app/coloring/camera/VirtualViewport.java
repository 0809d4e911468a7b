/*
 * Works out a camera viewport size that keeps the virtual aspect ratio. One dimension stays at its
 * virtual value and the other stretches to match the screen's aspect. The no-argument getters read
 * the current screen size from Gdx.graphics.
 */
package com.jalbeza.app.coloring.camera;

import com.badlogic.gdx.Gdx;

public class VirtualViewport {

	float virtualWidth;

	float virtualHeight;

	public VirtualViewport(float virtualWidth, float virtualHeight) {
		this(virtualWidth, virtualHeight, false);
	}

	public float getHeight() {
		return getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public float getWidth() {
		return getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public VirtualViewport(float pVirtualWidth, float pVirtualHeight,
			boolean stretch) {
		this.virtualWidth = pVirtualWidth;
		this.virtualHeight = pVirtualHeight;
	}

	/**
	 * A taller screen keeps the width and grows the height. For example, with virtual 480x800
	 * (0.6) on a 1080x1920 screen (0.5625), the result is 480 / 0.5625 ≈ 853.3. Aspects within
	 * 0.01 count as wider and return virtualHeight.
	 */
	public float getHeight(float pWidth, float pHeight) {
		float virtualAspect = this.virtualWidth / this.virtualHeight;
		float aspect = pWidth / pHeight;
		if ((aspect > virtualAspect)
				|| (Math.abs(aspect - virtualAspect) < 0.01f))
			return this.virtualHeight;
		else {
			return this.virtualWidth / aspect;
		}
	}

	/**
	 * A wider screen keeps the height and grows the width. For example, with virtual 480x800 on a
	 * 0.75 screen, the result is 800 × 0.75 = 600.
	 */
	public float getWidth(float pWidth, float pHeight) {
		float virtualAspect = this.virtualWidth / this.virtualHeight;
		float aspect = pWidth / pHeight;
		if ((aspect > virtualAspect)
				|| (Math.abs(aspect - virtualAspect) < 0.01f))
			return this.virtualHeight * aspect;
		else {
			return this.virtualWidth;
		}
	}

	public float getVirtualHeight() {
		return this.virtualHeight;
	}

	public float getVirtualWidth() {
		return this.virtualWidth;
	}
}
