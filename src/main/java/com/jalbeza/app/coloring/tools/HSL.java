/*
 * Holds a colour as HSL with its alpha kept apart: the constructor converts from RGB, and toRGB
 * builds a new Color from the current, possibly edited, fields.
 */
package com.jalbeza.app.coloring.tools;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue, saturation and lightness, each from 0 to 1. The fields may be changed
 * directly; toRGB converts the current values back.
 */
public class HSL {
    public float h;
    public float s;
    public float l;
    private float a;

    public HSL(Color color) {
        float max = Math.max(color.r, Math.max(color.g, color.b));
        float min = Math.min(color.r, Math.min(color.g, color.b));
        float delta = max - min;
        l = (max + min) / 2f;
        a = color.a;
        // Grey input (max equals min) has no hue; s = 0 also makes toRGB return a plain grey.
        if (delta == 0) {
            h = 0;
            s = 0;
            return;
        }
        s = l > 0.5f ? delta / (2f - max - min) : delta / (max + min);
        if (max == color.r) {
            // Adding 6 when green is below blue keeps the red sector's hue non-negative: magenta
            // (1, 0, 1) gives -1 + 6 = 5, then 5 / 6.
            h = (color.g - color.b) / delta + (color.g < color.b ? 6f : 0f);
        } else if (max == color.g) {
            h = (color.b - color.r) / delta + 2f;
        } else {
            h = (color.r - color.g) / delta + 4f;
        }
        h /= 6f;
    }

    public Color toRGB() {
        if (s == 0) {
            return new Color(l, l, l, a);
        }
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        return new Color(hueToRGB(p, q, h + 1f / 3f), hueToRGB(p, q, h), hueToRGB(p, q, h - 1f / 3f), a);
    }

    private static float hueToRGB(float p, float q, float t) {
        // t is wrapped into 0..1 once, which is enough for a hue in 0..1 shifted by a third either
        // way.
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (t < 1f / 6f) return p + (q - p) * 6f * t;
        if (t < 1f / 2f) return q;
        if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
        return p;
    }
}
