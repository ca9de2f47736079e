/*
 * Finds the time a longitude is reached by Newton steps on time4j's solar and lunar longitudes.
 * Both public methods share Solve and differ only in their start, their speed and the quantity
 * followed.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import net.time4j.calendar.astro.StdSolarCalculator;

/**
 * Times of given longitudes, handed on to time4j. W is an apparent longitude in radians counted
 * on from J2000 (one turn more each year or month); t is in Julian centuries TT from J2000.
 */
class XL_class {
	/** Time at which the sun's apparent longitude reaches W. */
	public double S_aLon_t(double W) {
		return Solve(W, (W - 1.75347 - Math.PI) / 628.3319653318, 628.3319653318, false);
	}

	/** Time at which the moon's longitude less the sun's reaches W. */
	public double MS_aLon_t(double W) {
		return Solve(W, (W + 1.08472) / 7771.37714500204, 7771.37714500204, true);
	}

	// Newton steps from the mean motion: speed is radians per century.
	private static double Solve(double W, double t, double speed, boolean moon) {
		// Takes at most ten steps; the last estimate is returned even if its correction never fell
		// below 1e-10.
		for (int i = 0; i < 10; i++) {
			double a = Lon(t, "solar-longitude");
			if (moon)
				a = Lon(t, "lunar-longitude") - a;
			// IEEEremainder folds the gap into -π..π, so each step heads for the nearest crossing
			// rather than one a turn away.
			double d = Math.IEEEremainder(W - a, 2 * Math.PI);
			t += d / speed;
			if (Math.abs(d) < 1e-10)
				break;
		}
		return t;
	}

	private static double Lon(double t, String feature) {
		// Centuries become a Julian day at 36525 days each; time4j's features are taken as
		// degrees.
		return Math.toRadians(StdSolarCalculator.TIME4J.getFeature(2451545.0 + t * 36525.0, feature));
	}
}
