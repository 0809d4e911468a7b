/*
 * Shows a PNG saved under external storage as the home-screen wallpaper, stretched to fill the
 * surface, and opens SplashActivity on a double tap. onCreateEngine builds a gesture detector in a
 * service field and returns an engine; the engine forwards every touch to that detector. The
 * engine draws once when its surface changes or becomes visible. While it stays visible, draw
 * reposts itself through a Handler about every 50 ms. Hiding, surface loss and destruction remove
 * the pending repost; becoming visible decodes the file again.
 */
package com.jalbeza.app.coloring.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.activities.SplashActivity;

import java.io.File;

public class PainterWallpaperService extends android.service.wallpaper.WallpaperService implements Const {

	Paint paint = new Paint();

	GestureDetector mGestureDetector;

	@Override
	public Engine onCreateEngine() {

		// The detector lives in a service field, so each new engine replaces it and every engine's
		// touches go through the most recent one.
		mGestureDetector = new GestureDetector(this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Intent intent = new Intent(getApplicationContext(),
						SplashActivity.class);
				// NEW_TASK is needed because the activity is started from a service context rather
				// than from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("FromDesktop", true);
				startActivity(intent);

				return true;
			}
		});

		return new WallpaperPainterEngine();
	}

	private class WallpaperPainterEngine extends Engine implements Const {
		private Handler mHandler = new Handler();
		/**
		 * Target rectangle for the scaled bitmap; it is final and onSurfaceChanged resizes it in
		 * place.
		 */
		private final Rect dst;
		/**
		 * Each run calls draw, which posts this runnable again while visible, forming the redraw
		 * loop.
		 */
		private Runnable mIteration = new Runnable() {
			public void run() {
				draw();
			}
		};
		private boolean mVisible;
		private int screenHeight;
		private int screenWidth;

		File sd = Environment.getExternalStorageDirectory();
		File image = new File(sd + "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png");
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();

		Bitmap bitmap;

		/**
		 * Time of the previous draw, used to shorten the next repost delay.
		 */
		long lastTime = System.currentTimeMillis();

		private WallpaperPainterEngine() {
			// decodeFile yields null when the file is absent or unreadable; draw then paints black
			// instead.
			bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(),
					bmOptions);
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getBaseContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);

			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;

			// This assigns the outer service's paint field, so the service and its engines share
			// it.
			paint = new Paint();

			// dst starts at the display size; each surface size change sets it anew.
			dst = new Rect(0, 0, screenWidth, screenHeight);

			// By default we don't get touch events, so enable them.
			setOffsetNotificationsEnabled(true);
			setTouchEventsEnabled(true);
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null while the surface is not ready; that frame is
				// skipped, but rescheduling below still runs.
				c = holder.lockCanvas();
				if (c != null) {
					c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if (bitmap != null) {
						// A null source rectangle stretches the whole bitmap to dst without
						// keeping its aspect ratio.
						c.drawBitmap(bitmap, null, dst, paint);
					} else {
						c.drawColor(Color.BLACK);
					}
				}
			} finally {
				// Unlocking in finally releases the surface even if drawing throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			// If the previous draw was 20 ms ago, the next one is posted 50 - 20 = 30 ms out.
			long elapsed = System.currentTimeMillis() - lastTime;
			lastTime = System.currentTimeMillis();

			if (mVisible) {
				mHandler.postDelayed(mIteration, 50 - elapsed);
			}
		}

		@Override
		public void onDestroy() {
			// Removing the pending runnable keeps draw from running on an engine whose bitmap is
			// recycled next.
			mHandler.removeCallbacks(mIteration);
			if (bitmap != null) {
				bitmap.recycle();
			}
			super.onDestroy();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			screenWidth = width;
			screenHeight = height;
			// Matching dst to the new surface size makes the bitmap fill it on the immediate
			// redraw.
			dst.set(0, 0, width, height);

			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// With mVisible false, any draw already running will not post another frame.
			mVisible = false;
			mHandler.removeCallbacks(mIteration);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mGestureDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// The file is decoded on every show, so a newly saved wallpaper image appears the
				// next time the home screen is visible.
				File sd = Environment.getExternalStorageDirectory();
				File image = new File(sd
						+ "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png");
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();

				bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(),
						bmOptions);
				draw();
			} else {
				mHandler.removeCallbacks(mIteration);
			}
		}
	}

}
