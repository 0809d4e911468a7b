package com.jalbeza.app.coloring.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Generates BitmapFonts from TTF files and adds them to the skin, where styles look them up by
 * name. The skin owns the fonts and disposes them with itself.
 */
public class FontFactory {
    private static FontFactory instance;

    private Skin skin;

    private FontFactory() {
    }

    public static FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory();
        }
        return instance;
    }

    public void initialize(Skin skin) {
        this.skin = skin;
    }

    /**
     * Renders the internal TTF at the given pixel size and adds it to the skin under name. smooth
     * picks linear filtering, so the font stays smooth when a label scales it.
     */
    public void addFont(String ttfPath, String name, boolean smooth, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttfPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        if (smooth) {
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
        }
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        skin.add(name, font);
    }
}
