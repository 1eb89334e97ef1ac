// Stand-in for the Leonids particle library (com.app.leonids): changes a particle over its life.
package com.app.leonids.modifiers;

import com.app.leonids.Particle;

public interface ParticleModifier {
    void apply(Particle particle, long milliseconds);
}
