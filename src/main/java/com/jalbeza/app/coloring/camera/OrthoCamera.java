/*
 * Extends the libGDX orthographic camera so its projection window sits at an origin offset scaled
 * by a virtual viewport, and keeps panning inside a rectangular world. setWorldBounds builds four
 * edge boxes. translate records the previous position, and translateSafe then updates, reverts any
 * axis whose edge boxes fall inside the frustum, and updates again. resize picks a portrait or
 * landscape VirtualViewport from the screen size, and updateViewport applies its size through
 * setToOrtho. setWorldBounds must run before ensureBounds, isInsideBounds or translateSafe,
 * because the edge boxes start out null.
 */
package com.jalbeza.app.coloring.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.jalbeza.app.coloring.Const;

public class OrthoCamera extends OrthographicCamera implements Const {

	/**
	 * Zero-thickness boxes lying along the world edges, null until setWorldBounds is called.
	 */
	BoundingBox left, right, top, bottom;

	Vector3 tmp = new Vector3();
	Vector2 origin = new Vector2();
	Vector2 pos = new Vector2();
	/**
	 * Position held just before the latest translate; ensureBounds copies x or y back from it.
	 */
	Vector3 lastPosition = new Vector3();
	float initialX, initialY;

	VirtualViewport virtualViewport;

	/**
	 * initialX and initialY are read after chaining, and the chained constructors never touch
	 * position, so they hold the position the superclass constructor left.
	 */
	public OrthoCamera() {
		this(new VirtualViewport(STAGEWIDTH, STAGEHEIGHT));
		this.initialX = this.position.x;
		this.initialY = this.position.y;
	}

	public OrthoCamera(VirtualViewport viewPort) {
		this(viewPort, 0f, 0f);
	}

	public OrthoCamera(VirtualViewport viewPort, float originX, float originY) {
		this.virtualViewport = viewPort;
		this.origin.set(originX, originY);
	}

	/**
	 * Moves position so a zoom-scaled rectangle fits in 0..viewportWidth by 0..viewportHeight. For
	 * example, with a width of 480 and a zoom of 0.5, halfWidth is 120, so x = 100 gives -20 < 0
	 * and x becomes 120. Each axis corrects only one side.
	 */
	private void snapCameraInView() {
		float halfWidth = this.viewportWidth * this.zoom / 2;
		float halfHeight = this.viewportHeight * this.zoom / 2;

		float width = this.viewportWidth;

		if (position.x - halfWidth < 0) {
			position.x += Math.abs(position.x - halfWidth);
		} else if (position.x + halfWidth > width) {
			this.position.x -= Math.abs(width - (position.x + halfWidth));
		}

		if (position.y + halfHeight > this.viewportHeight) {
			this.position.y -= Math.abs(position.y + halfHeight
					- this.viewportHeight);
		} else if (position.y - halfHeight < 0) {
			this.position.y += Math.abs(position.y - halfHeight);
		}
	}

	/**
	 * Only position and zoom change here; the matrices and frustum stay stale until update runs.
	 */
	public void attemptZoom(float zoom) {
		this.zoom = zoom;
		snapCameraInView();
	}

	/**
	 * Uses the frustum from the last update. If either vertical edge box touches it, x returns to
	 * lastPosition.x; if either horizontal one does, y returns to lastPosition.y. z is forced to 0
	 * in both cases.
	 */
	public void ensureBounds() {
		if (this.frustum.boundsInFrustum(this.left)
				|| this.frustum.boundsInFrustum(this.right)) {
			this.position.set(this.lastPosition.x, this.position.y, 0f);
		}
		if (this.frustum.boundsInFrustum(this.top)
				|| this.frustum.boundsInFrustum(this.bottom)) {
			this.position.set(this.position.x, this.lastPosition.y, 0f);
		}
	}

	public Vector2 getPos() {
		return pos;
	}

	public VirtualViewport getVirtualViewport() {
		return virtualViewport;
	}

	/**
	 * True as soon as any of the four edge boxes touches the current frustum.
	 */
	public boolean isInsideBounds() {

		return this.frustum.boundsInFrustum(this.left)
				|| this.frustum.boundsInFrustum(this.right)
				|| this.frustum.boundsInFrustum(this.top)
				|| this.frustum.boundsInFrustum(this.bottom);
	}

	/**
	 * Equal width and height take the second branch, which swaps STAGEWIDTH and STAGEHEIGHT.
	 */
	public void resize() {

		if (Gdx.graphics.getHeight() > Gdx.graphics.getWidth()) {
			setVirtualViewport(new VirtualViewport(STAGEWIDTH, STAGEHEIGHT));
		} else {
			setVirtualViewport(new VirtualViewport(STAGEHEIGHT, STAGEWIDTH));
		}

		updateViewport();
	}

	/**
	 * position is shifted back by the viewport size times origin, while pos keeps the raw x and y.
	 * For example, with origin (0.5, 0.5) and a 480x800 viewport, setPosition(240, 400) puts
	 * position at (0, 0).
	 */
	public void setPosition(float x, float y) {
		this.position.set(x - this.viewportWidth * origin.x, y
				- this.viewportHeight * origin.y, 0f);
		pos.set(x, y);
	}

	public void setVirtualViewport(VirtualViewport virtualViewport) {
		this.virtualViewport = virtualViewport;
	}

	/**
	 * Each box is a segment: left and right span y from 0 to maxy at minx and maxx, and top and
	 * bottom span x from 0 to maxx at maxy and miny.
	 */
	public void setWorldBounds(int minx, int miny, int maxx, int maxy) {
		
		this.left = new BoundingBox(new Vector3(minx, 0, 0), new Vector3(minx, maxy, 0));
		this.right = new BoundingBox(new Vector3(maxx, 0, 0), new Vector3(maxx, maxy, 0));
		this.top = new BoundingBox(new Vector3(0, maxy, 0), new Vector3(maxx, maxy, 0));
		this.bottom = new BoundingBox(new Vector3(0, miny, 0), new Vector3(maxx, miny, 0));
	}

	@Override
	public void translate(float x, float y) {

		// Saved before moving so that ensureBounds can undo this step axis by axis.
		this.lastPosition.set(this.position.x, this.position.y, 0f);
		super.translate(x, y);
	}

	/**
	 * The first update refreshes the frustum for ensureBounds to test; the second rebuilds the
	 * matrices for any reverted position.
	 */
	public void translateSafe(float x, float y) {
		translate(x, y);
		update();
		ensureBounds();
		update();
	}

	/**
	 * Allocates a new Vector2 on each call and relies on the inverse matrix from the last update.
	 */
	public Vector2 unprojectCoordinates(float screenx, float screeny) {

		final Vector3 vec = new Vector3(screenx, screeny, 0);
		unproject(vec);

		return new Vector2(vec.x, vec.y);
	}

	/**
	 * Replaces the superclass projection with one centred on virtual size times origin. For
	 * example, with viewportWidth 480, zoom 1, virtualWidth 480 and origin.x 0.5, left is 0 and
	 * right is 480. Near and far are taken as absolute values.
	 */
	@Override
	public void update() {

		float zoom = this.zoom;
		float left = zoom * -this.viewportWidth / 2
				+ this.virtualViewport.getVirtualWidth() * this.origin.x;
		float right = zoom * this.viewportWidth / 2
				+ this.virtualViewport.getVirtualWidth() * this.origin.x;
		float top = zoom * this.viewportHeight / 2
				+ this.virtualViewport.getVirtualHeight() * this.origin.y;
		float bottom = zoom * -this.viewportHeight / 2
				+ this.virtualViewport.getVirtualHeight() * this.origin.y;
		this.projection.setToOrtho(left, right, bottom, top,
				Math.abs(this.near), Math.abs(this.far));
		this.view.setToLookAt(this.position, tmp.set(this.position)
				.add(this.direction), this.up);
		this.combined.set(this.projection);
		// combined becomes projection times view, and its inverse feeds both unproject and the
		// frustum planes.
		Matrix4.mul(this.combined.val, this.view.val);
		this.invProjectionView.set(this.combined);
		Matrix4.inv(this.invProjectionView.val);
		this.frustum.update(this.invProjectionView);
	}

	/**
	 * In libGDX, setToOrtho also recentres position and calls update, which runs the override
	 * above.
	 */
	public void updateViewport() {
		this.setToOrtho(false, this.virtualViewport.getWidth(),
				this.virtualViewport.getHeight());
	}

}
