/*
 * Lets the tween engine animate scene2d Actor properties. The engine calls getValues to read the
 * current numbers for a tween type into an array, and setValues to write interpolated numbers
 * back. The Object overloads cast to Actor and delegate to the typed overloads, so both switches
 * must handle the same codes with the same value counts. getValues returns that count so the
 * engine knows how many slots to interpolate.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.scenes.scene2d.Actor;

import aurelienribon.tweenengine.TweenAccessor;

public class ActorTweenAccessor implements TweenAccessor {

    /**
     * Tween types
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    /**
     * POSITION_XY and WIDTH_HEIGHT carry two values, in index 0 then 1; every other type carries
     * one.
     */
    public static final int POSITION_XY = 3;
    public static final int ALPHA = 4;
    public static final int SCALE = 5;
    public static final int ROTATION = 6;
    public static final int WIDTH_HEIGHT = 7;


    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        // The cast throws ClassCastException if the engine is handed a target that is not an
        // Actor.
        return getValues((Actor) target, tweenType, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        setValues((Actor) target, tweenType, newValues);
    }

    /**
     * Returns the number of floats written, for example 2 for POSITION_XY with x in slot 0 and y
     * in slot 1, or -1 for an unknown code.
     */
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_X:
                returnValues[0] = target.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                // Alpha is read from the actor's Color object, the same object setValues changes
                // in place.
                returnValues[0] = target.getColor().a;
                return 1;
            case SCALE:
                // Only the X scale is read, and setValues applies the one value to both axes, so a
                // SCALE tween leaves the actor with equal X and Y scale.
                returnValues[0] = target.getScaleX();
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case WIDTH_HEIGHT:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                return 2;
            default:
                return -1;
        }
    }

    public void setValues(Actor target, int tweenType, float[] newValues) {

        switch (tweenType) {
            case POSITION_X:
                target.setX(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case ALPHA:
                // Alpha is written straight into the actor's Color field rather than through a
                // setter.
                target.getColor().a = newValues[0];
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case WIDTH_HEIGHT:
                target.setWidth(newValues[0]);
                target.setHeight(newValues[1]);
            default:
        }
    }
}
