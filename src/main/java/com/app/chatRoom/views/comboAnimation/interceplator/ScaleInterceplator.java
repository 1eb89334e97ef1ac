/*
 * Maps an animation's 0–1 progress onto elastic easing curves that overshoot and oscillate before
 * settling. getInterpolation picks the in, out or in-out curve by the type given at construction
 * and passes the stored amplitude and period; each curve pins 0 and 1 at the ends.
 */
package com.app.chatRoom.views.comboAnimation.interceplator;

import android.view.animation.Interpolator;

public class ScaleInterceplator implements Interpolator {
	public static final float SHAREBTN_RIGHT_MARGIN = 10f;
	private Type type;
	private float amplitude;
	private float period;

	public ScaleInterceplator(Type type, float amplitude, float period) {
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	private float easeInElastic(float t, float a, float p) {
		float s;
		if (t == 0) return 0;
		if (t >= 1) return 1;
		if (p == 0) p = period;
		// An amplitude below 1 is raised to 1 with a quarter-period phase shift; otherwise
		// asin(1/a) gives the shift, which for a=1 is also p/4 since asin(1)=π/2.
		if (a == 0 || a < 1) {
			s = p / 4;
			a = 1;
		} else s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		t -= 1;
		return (float) -(Math.sin((t - s) * (2 * Math.PI) / p) * (a * Math.pow(2, t * 10)));
	}

	private float easeOutElastic(float t, float a, float p) {
		float s;
		if (t == 0) return 0;
		if (t >= 1) return 1;
		if (p == 0) p = period;
		if (a == 0 || a < 1) {
			s = p / 4;
			a = 1;
		} else s = (float) (Math.asin(1 / a) * (p / (2 * Math.PI)));
		return (float) (Math.sin((t - s) * (2 * Math.PI) / p) * (a * Math.pow(2, t * -10)) + 1);
	}

	private float easeInOutElastic(float t, float a, float p) {
		float s;
		if (t == 0) return 0;
		if (t >= 1) return 1;
		// A zero period falls back to a fixed default here rather than to the stored period.
		if (p == 0) p = 0.45000002f;
		if (a == 0 || a < 1) {
			s = p / 4;
			a = 1;
		} else s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		// Doubling t splits the run: the first half is the in-curve at half height, and the second
		// is the out-curve raised to end at 1.
		t *= 2;
		if (t < 1) {
			t -= 1;
			return (float) (Math.sin((t - s) * (2 * Math.PI) / p) * (Math.pow(2, t * 10) * a) * -0.5);
		}
		t -= 1;
		return (float) (Math.sin((t - s) * (2 * Math.PI) / p) * (Math.pow(2, t * -10) * a) * 0.5 + 1);
	}

	@Override
	public float getInterpolation(float input) {
		if (type == Type.IN) return easeInElastic(input, amplitude, period);
		else if (type == Type.OUT) return easeOutElastic(input, amplitude, period);
		else if (type == Type.INOUT) return easeInOutElastic(input, amplitude, period);
		// A null type reaches here, which keeps the animation at its start value.
		return 0;
	}

	public enum Type {
		IN, OUT, INOUT
	}
}
