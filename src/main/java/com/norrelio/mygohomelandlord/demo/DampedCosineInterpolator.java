package com.norrelio.mygohomelandlord.demo;

import android.view.animation.Interpolator;

/**
 * {@code Interpolator} following an exponentially damped cosine that oscillates around 1 and settles there.
 */

public final class DampedCosineInterpolator implements Interpolator {
  private double damping = 1.0d;
  private double frequency = 10.0d;

  public DampedCosineInterpolator() {
    damping = 0.15;
    frequency = 20;
  }

  @Override
  public final float getInterpolation(float t) {
    // Returns 1 - e^(-t/0.15)·cos(20t). At t = 0 this gives 0; by t = 1 the decay factor is about
    // 0.0013, so the output is near 1.
    return (float) (Math.pow(Math.E, -t/damping)*-1d*Math.cos(frequency*t) + 1.0d);
  }
}
