// Stand-in for the Leonids particle library (com.app.leonids): fades a particle from one alpha to another
// between two moments of its life.
package com.app.leonids.modifiers;

import com.app.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int initialValue, finalValue;
    private final long startMillis, endMillis;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            particle.alpha = initialValue;
        } else if (milliseconds > endMillis) {
            particle.alpha = finalValue;
        } else {
            float f = (milliseconds - startMillis) / (float) (endMillis - startMillis);
            particle.alpha = (int) (initialValue + (finalValue - initialValue) * f);
        }
    }
}
