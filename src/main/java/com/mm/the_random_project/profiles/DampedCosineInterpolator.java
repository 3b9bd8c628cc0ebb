/*
 * Maps animation progress through a damped cosine that starts at 0, overshoots 1 and settles
 * toward it.
 */
package com.mm.the_random_project.profiles;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

    private double damping = 1.0;
    private double frequency = 4.0;

    public DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    // Damped oscillation: 1 - e^(-t / damping) * cos(frequency * t)
    @Override
    public float getInterpolation(float input) {
        double result;
        // With damping 0.2 and frequency 10, an input of 1 gives about 1.006.
        result = Math.pow(Math.E, -input/damping) * -1.0 * Math.cos(frequency * input) + 1.0;
        return  (float) result;
    }
}
