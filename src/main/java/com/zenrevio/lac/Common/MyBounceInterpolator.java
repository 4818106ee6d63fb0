/*
 * Bounce interpolator computing 1 − e^(−t/amplitude)·cos(frequency·t): it is 0 at t=0, then
 * oscillates around 1 with shrinking swings.
 */
package com.zenrevio.lac.Common;

import android.view.animation.Interpolator;

class MyBounceInterpolator implements
        Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
