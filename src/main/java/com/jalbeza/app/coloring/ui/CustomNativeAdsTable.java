/*
 * Fills a table with an app name and icon pair for each entry, fetching each icon over HTTP on its
 * own background thread. Downloading, decoding and power-of-two padding run off the render thread.
 * Texture creation and adding cells are posted back with Gdx.app.postRunnable, because GL objects
 * and the scene graph are handled on the rendering thread. Pairs appear in the order downloads
 * finish, not in list order, and an entry whose icon fails is never added.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CustomNativeAdsTable extends Table {

	/**
	 * Holds only the region from the most recently finished download; each later one overwrites
	 * it.
	 */
	TextureRegion image;
	BitmapFont font;
	SpriteBatch sbatch;
	Table table;

	public CustomNativeAdsTable(Actor root, Skin skin) {
	}

	public CustomNativeAdsTable(Skin skin, ArrayList<String> appName, ArrayList<String> iconURL, ArrayList<String> shortDescription) {
		super(skin);
		initView();
		// The posted runnable adds its cells through this reference.
		table = this;
		addItems(appName, iconURL, shortDescription);
	}

	private void initView() {
	}

	private void addItems(ArrayList<String> appName, ArrayList<String> iconURL, ArrayList<String> shortDescription) {
		// iconURL must have at least as many entries as appName, or get throws.
		for (int index = 0; index < appName.size(); index++) {
			// padLeft sets the padding rather than adding to it, so calling it for each entry
			// still leaves 20.
			padLeft(20);
			downloadImage(iconURL.get(index), appName.get(index));
		}
		font = new BitmapFont();
	}

	private void downloadImage(final String _url, final String _appName) {
		final Runnable runnable = new Runnable() {
			private int downLoadImage(byte[] store, String url) {
				InputStream in = null;
				int aReadByteCount = 0;
				try {
					HttpURLConnection huc = (HttpURLConnection) new URL(url).openConnection();
					huc.setDoInput(true);
					huc.setDoOutput(false);
					huc.setUseCaches(true);
					huc.connect();
					in = huc.getInputStream();
					int byteReadCount = 0;
					// Accumulates at the running offset until end of stream, so aReadByteCount
					// ends as the number of bytes received. A full buffer stops it, since a
					// zero-length read would never end.
					while (aReadByteCount < store.length
							&& (byteReadCount = in.read(store, aReadByteCount, store.length - aReadByteCount)) != -1) {
						aReadByteCount += byteReadCount;
					}
				} catch (Exception e) {
					return 0;
				} finally {
					StreamUtils.closeQuietly(in);
				}
				// An icon that fills the buffer may be cut off, so it is skipped as a failure.
				return aReadByteCount < store.length ? aReadByteCount : 0;
			}

			public void run() {
				// A 204,800-byte buffer; an icon of that size or larger is rejected by
				// downLoadImage.
				byte[] store = new byte[2048 * 100];
				final int aReadByteCount = downLoadImage(store, _url);
				// Zero covers connection errors, empty responses and oversized icons alike; in
				// each case nothing is added.
				if (aReadByteCount == 0)
					return;
				// Decodes the encoded image bytes in the filled prefix of the buffer into pixels.
				Pixmap image = new Pixmap(store, 0, aReadByteCount);
				final int originalWidth = image.getWidth();
				final int originalHeight = image.getHeight();
				// Copy into a power-of-two sized pixmap before creating the texture
				final int width2 = MathUtils.nextPowerOfTwo(image.getWidth());
				final int height2 = MathUtils.nextPowerOfTwo(image.getHeight());
				// e.g. a 100x60 icon gives a 128x64 pixmap with the icon copied into its top-left
				// corner.
				final Pixmap potImg = new Pixmap(width2, height2, image.getFormat());
				potImg.drawPixmap(image, 0, 0, 0, 0, image.getWidth(), image.getHeight());
				// Only the source is freed here; potImg has to survive until the texture is built
				// on the render thread.
				image.dispose();
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// The region crops the padded texture back to the original size, so the
						// padding never shows.
						CustomNativeAdsTable.this.image = new TextureRegion(new Texture(potImg), 0, 0, originalWidth, originalHeight);
						// The texture already holds the uploaded pixels, so the pixmap is no
						// longer needed.
						potImg.dispose();
						Image imageResult = new Image(CustomNativeAdsTable.this.image);
						table.add(_appName);
						table.add(imageResult);

					}
				});
			};
		};
		// Each icon gets its own thread, and nothing here joins or cancels it.
		Thread thread = new Thread(runnable);
		thread.start();
	}

}
