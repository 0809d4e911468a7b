/*
 * Keeps a CPU-side copy of the coloring picture as a libGDX RGBA8888 Pixmap together with an int
 * array holding one value per pixel, and edits that copy. Pixels come in either by reading the GL
 * framebuffer (createPixmap, setNewPixmap) or from a texture (saveTextureAsPixmap), and each of
 * these disposes the previous pixmap and refills pixelsData from the new one. floodFill and
 * undoPixmap change pixelsData and then rebuild the pixmap from it, while drawPixel stamps circles
 * straight onto the pixmap. undoData is assigned only in createPixmap, so that call must come
 * before setNewPixmap, undoPixmap or dispose.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Queue;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalbeza.app.coloring.data.UndoData;
import com.jalbeza.app.coloring.screens.ScreenManager;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class PixmapOperations {
    /**
     * Int view over the current pixmap's pixel bytes, used only to copy them into pixelsData.
     */
    IntBuffer intBuffer;
    /**
     * Row-major pixel values: the pixel at (x, y) sits at index width * y + x.
     */
    int[] pixelsData;
    UndoData undoData;
    /**
     * Static, so every instance shares one queue; floodFill clears it before each fill.
     */
    private static Queue<Vector2> queue = new Queue<>();

    private Pixmap pixmap = null;

    public PixmapOperations() {
        // Blank picture of the configured size, so getPixmap returns a pixmap before any
        // framebuffer read.
        pixmap = new Pixmap(Const.WIDTH, Const.HEIGHT, Pixmap.Format.RGBA8888);
    }

    /**
     * Stamps a filled circle of radius 10 centred on (x, y): the 200x200 stamp is drawn with its
     * top-left corner at (x - 100, y - 100), so for x = 300 and y = 50 it lands at (200, -50).
     */
    private void drawCircle(float x, float y, int colorToDraw){
        // Transparent around the circle, so only the circle is blended onto the picture.
        Pixmap smallerPixmap = new Pixmap(200, 200, Pixmap.Format.RGBA8888);
        smallerPixmap.setColor(colorToDraw);
        smallerPixmap.fillCircle(200/2, 200/2, 10);

        pixmap.drawPixmap(smallerPixmap, (int)x - smallerPixmap.getWidth()/2, (int)y - smallerPixmap.getHeight()/2);
        smallerPixmap.dispose();
    }

    /**
     * Packing alignment 1 keeps GL from padding rows, which matches the pixmap's tightly packed
     * buffer; glReadPixels fills from the bottom row of the rectangle upward, and the caller owns
     * the returned pixmap.
     */
    public static Pixmap getFrameBufferPixmap(int x, int y, int width, int height) {
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);


        ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        return pixmap;
    }

    /**
     * Only the width and height of oldPixmap are read; a data array longer than the new buffer
     * makes the put throw a BufferOverflowException.
     */
    public Pixmap convertArrayToPixmap(int[] data, Pixmap oldPixmap) {

        Pixmap newPixmap = new Pixmap(oldPixmap.getWidth(), oldPixmap.getHeight(), Pixmap.Format.RGBA8888);
        newPixmap.getPixels().asIntBuffer().put(data);

        return newPixmap;
    }

    /**
     * Snapshots the whole screen and starts a new, empty undo history.
     */
    public void createPixmap() {
        if (pixmap != null)
            pixmap.dispose();
        pixmap = getFrameBufferPixmap(0, 0, Const.WIDTH, Const.HEIGHT);
        intBuffer = pixmap.getPixels().asIntBuffer();
        pixelsData = new int[intBuffer.limit()];
        intBuffer.get(pixelsData);

        undoData = new UndoData();

    }

    public void dispose() {
        pixmap.dispose();
        undoData.clearUndoList();
    }

    /**
     * Stamps circles along the segment every 20 pixels, measured back from the previous point;
     * with (x, y) = (0, 0) and previous (50, 0), the distance is 50 and circles land at 50, 30 and
     * 10, and a zero distance draws nothing.
     */
    public void drawPixel(float x, float y, float prevX, float prevY, int colorToDraw) {
        Vector2 direction, prev;
        // From the current point back to the previous one, so the circles run from the previous
        // point to the current one.
        direction = new Vector2(
                (int)(prevX),
                (int)(prevY));
        prev = new Vector2(x, y);
        direction.sub(prev);
        float distance = direction.len();
        int j = 0;
        float temp = 0;
        while (j < distance) {
            temp = distance - j;
            // Setting both bounds to temp rescales the vector to exactly that length while keeping
            // its direction.
            direction.clamp(temp, temp);

            drawCircle(x + direction.x, y + direction.y, colorToDraw);

            j += 20;
        }
    }

    /**
     * Breadth-first fill over the four neighbours, starting at (x, y), that recolours every
     * reached pixel which is neither pure black nor already newColor; edges, black pixels and
     * already-checked pixels stop the spread.
     */
    public void floodFill(float x, float y, int newColor) {
        if (undoData != null)
            undoData.addToUndoList(pixelsData);

        int pixel;
        int BLACK;

        boolean[][] checked = new boolean[pixmap.getWidth()][pixmap.getHeight()];
        BLACK = Color.rgba8888(Color.BLACK);

        queue.clear();
        queue.addFirst(new Vector2(x, y));
        int countPixels = 0;
        boolean showMsg = false;

        Vector2 node;
        while (queue.size > 0) {
            node = queue.removeFirst();

            int curx = (int) node.x;
            int cury = (int) node.y;

            if (!(curx >= 0 && curx < pixmap.getWidth()
                    && cury >= 0 && cury < pixmap.getHeight())) {
                continue;
            }
            pixel = pixelsData[pixmap.getWidth() * cury + curx];

            if (checked[curx][cury] || pixel == BLACK || pixel == newColor) {
                // nothing to do here (already filled or outline)
                continue;
            }
            checked[curx][cury] = true;
            // color the node
            pixelsData[pixmap.getWidth() * cury + curx] = newColor;
            countPixels++;
            // The progress bar is requested once, when the fill passes 500000 pixels, and it is
            // hidden at the end whether or not it was shown.
            if (countPixels > 500000) {
                if (!showMsg) {
                    showMsg = true;
                    ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true, "Please wait..");
                }
            }
            queue.addLast(new Vector2(curx + 1, cury));
            queue.addLast(new Vector2(curx - 1, cury));
            queue.addLast(new Vector2(curx, cury + 1));
            queue.addLast(new Vector2(curx, cury - 1));
        }

        if (pixmap != null)
            pixmap.dispose();
        // The filled array becomes the new pixmap, so drawing code sees the fill.
        pixmap = convertArrayToPixmap(pixelsData, pixmap);
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Please wait..");
    }

    /**
     * Reads four bytes per pixel: for width 100 and (3, 2) the offset is (2 * 100 + 3) * 4 = 812,
     * and an x or y at or beyond the bounds returns null.
     */
    public Color getPixel(int x, int y, int width, int height, byte[] pixels) {
        // calculate the position in the array
        if (x < width && y < height) {
            int pos = ((y * width) + x) * 4;
            // read the RGBA values
            int r = pixels[pos] & 0xFF;
            int g = pixels[pos + 1] & 0xFF;
            int b = pixels[pos + 2] & 0xFF;
            int a = pixels[pos + 3] & 0xFF;
            // Color takes channels from 0 to 1.
            return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
        }
        return null;
    }

    public int getPixelColor(int x, int y) {
        int pixel;
        try {
            // An index outside the array returns opaque white instead of throwing.
            pixel = pixelsData[y * pixmap.getWidth() + x];
        } catch (ArrayIndexOutOfBoundsException e) {
            pixel = Color.rgba8888(Color.WHITE);
        }
        return pixel;
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    public Texture getTextureFromBuffer(int x, int y, int width, int height) {
        return ScreenUtils.getFrameBufferTexture(x, y, width, height).getTexture();
    }

    /**
     * Prepares the texture data if it is not yet prepared, then takes its pixmap as the new
     * picture and refreshes pixelsData.
     */
    public void saveTextureAsPixmap(Texture texture) {
        if (texture.getTextureData().isPrepared() == false) {
            texture.getTextureData().prepare();
        }
        if (pixmap != null)
            pixmap.dispose();
        pixmap = texture.getTextureData().consumePixmap();
        intBuffer = pixmap.getPixels().asIntBuffer();
        pixelsData = new int[intBuffer.limit()];
        intBuffer.get(pixelsData);
    }

    public void setNewPixmap(int x, int y, int width, int height) {
        // The current pixels go onto the undo list before the framebuffer read replaces them.
        undoData.addToUndoList(pixelsData);
        try {
            if (pixmap != null)
                pixmap.dispose();
            pixmap = getFrameBufferPixmap(x, y, width, height);
            intBuffer = pixmap.getPixels().asIntBuffer();
            pixelsData = new int[intBuffer.limit()];
            intBuffer.get(pixelsData);
        } catch (OutOfMemoryError exception) {
        }
    }

    public boolean undoPixmap() {

        int[] data = undoData.getFromUndoList();
        // A one-element array from the undo list is treated as no entry: nothing changes and false
        // is returned.
        if (data.length != 1) {
            pixelsData = data;
            if (pixmap != null)
                pixmap.dispose();
            pixmap = convertArrayToPixmap(data, pixmap);
            return true;
        }
        return false;
    }
}
