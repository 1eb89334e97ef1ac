// Stand-in for the Leonids particle library (com.app.leonids): scales a particle between two moments of
// its life.
package com.app.leonids.modifiers;

import com.app.leonids.Particle;

public class ScaleModifier implements ParticleModifier {
    private final float initialValue, finalValue;
    private final long startMillis, endMillis;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            particle.scale = initialValue;
        } else if (milliseconds > endMillis) {
            particle.scale = finalValue;
        } else {
            float f = (milliseconds - startMillis) / (float) (endMillis - startMillis);
            particle.scale = initialValue + (finalValue - initialValue) * f;
        }
    }
}
