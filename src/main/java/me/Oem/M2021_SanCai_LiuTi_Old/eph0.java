/*
 * Looks up ΔT for the month that a J2000 day count falls in.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import net.time4j.scale.TimeScale;

import java.time.LocalDate;

/**
 * ΔT (TT less UT), handed on to time4j's table.
 */
class eph0 {
	/** t: days from J2000 (2000-01-01 12:00); returns ΔT in days. */
	static double dt_T(double t) {
		// The floor of t + 0.5 gives the civil day, since t counts from noon.
		LocalDate d = LocalDate.ofEpochDay(10957 + (long) Math.floor(t + 0.5));
		return TimeScale.deltaT(d.getYear(), d.getMonthValue()) / 86400.0;
	}
}
