/*
 * A named, ordered list of libGDX colors that the constructor starts empty. getColors returns the
 * live list and setColors adopts the caller's list, so changes made through either reference show
 * in the palette. getColor throws IndexOutOfBoundsException outside 0 to getSize minus one.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

public class PaletteData {



        private String label;
        private ArrayList<Color> colors;


    public PaletteData() {
        colors = new ArrayList<>();
    }

    public void addColor(Color color) {
        colors.add(color);
    }

    public void clearData() {
        colors.clear();
    }

    public Color getColor(int index) {
        return colors.get(index);
    }

    public ArrayList<Color> getColors() {
        return colors;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return colors.size();
    }

    public void setColors(ArrayList<Color> colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
