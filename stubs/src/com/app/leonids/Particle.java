// Stand-in for the Leonids particle library (com.app.leonids), written from the room's callers: one
// particle of a ParticleSystem, moved and drawn by its system.
package com.app.leonids;

public class Particle {
    public float x, y;
    public float speedX, speedY;
    public float rotation, rotationSpeed;
    public float scale = 1f;
    public int alpha = 255;
    public long startMillis;
}
