/*
 * Turns short[5] dates into Julian days and back, and builds the rest on that pair: day steps,
 * weekdays, day pillars, solar-term times and longitude shifts. java.time does the civil
 * arithmetic, and time4j does the lunar calendar and the equation of time. Output arrays are
 * filled in place.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import net.time4j.PlainDate;
import net.time4j.calendar.ChineseCalendar;
import net.time4j.calendar.CommonElements;
import net.time4j.calendar.EastAsianMonth;
import net.time4j.calendar.EastAsianYear;
import net.time4j.calendar.astro.StdSolarCalculator;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Calendar work for the charts. Dates are short[5]: year, month, day, hour, minute in Beijing
 * time, proleptic Gregorian with a year 0. Julian days run from noon, so 2000-01-01 12:00 is
 * 2451545.0. Lunar dates are short[5] too: lunar year (the Gregorian year it starts in), month,
 * day, and the solar hour and minute.
 */
class MYiDateEx {
	private static final double J2000 = 2451545.0;
	/**
	 * Midnight of 1970-01-01, so epoch days add straight on: 2440587.5 + 10957 + 720 / 1440 =
	 * 2451545.0.
	 */
	private static final double JD_1970 = 2440587.5;
	private static final String HZ = "〇一二三四五六七八九";
	private final obb_class m_obb = new obb_class(null);

	public double Cal2Julian(short[] d) {
		// LocalDate.of throws DateTimeException for a day that does not exist. Hour and minute are
		// not checked, so 24:00 adds a whole day.
		return JD_1970 + LocalDate.of(d[0], d[1], d[2]).toEpochDay() + (d[3] * 60 + d[4]) / 1440.0;
	}

	/** Back from a Julian day, rounded to the minute. */
	public void Julian2Cal(double jd, short[] d) {
		long min = Math.round((jd - JD_1970) * 1440);
		// floorDiv and floorMod keep times before 1970 right: minute -1 gives the day before at
		// 1439, which is 23:59.
		LocalDate day = LocalDate.ofEpochDay(Math.floorDiv(min, 1440));
		int m = (int) Math.floorMod(min, 1440);
		d[0] = (short) day.getYear();
		d[1] = (short) day.getMonthValue();
		d[2] = (short) day.getDayOfMonth();
		d[3] = (short) (m / 60);
		d[4] = (short) (m % 60);
	}

	public boolean ChkDate(short[] d) {
		if (d[1] < 1 || d[1] > 12 || d[3] < 0 || d[3] > 23 || d[4] < 0 || d[4] > 59)
			return false;
		return d[2] >= 1 && d[2] <= YearMonth.of(d[0], d[1]).lengthOfMonth();
	}

	public void IncDay(short[] d) {
		Julian2Cal(Cal2Julian(d) + 1, d);
	}

	/** 0 for Sunday. */
	public int GetWeek(short[] d) {
		return LocalDate.of(d[0], d[1], d[2]).getDayOfWeek().getValue() % 7;
	}

	/** Day pillar: 2000-01-01 is 55, 戊午. */
	public int GetRiZhu(short[] d) {
		// Only the date counts: 2000-01-01 is epoch day 10957, and (10957 + 18) mod 60 = 55.
		return (int) Math.floorMod(LocalDate.of(d[0], d[1], d[2]).toEpochDay() + 18, 60);
	}

	/** The pillar 0..59 with these remainders by 10 and 12, or -1 where none has both. */
	public short EncGanZhi(short gan, short zhi) {
		// A gan and zhi meet only at equal parity, each such pair once in 0..59: (1, 1) gives 1,
		// 甲子, while (1, 2) gives -1.
		for (short v = 0; v < 60; v++)
			if (v % 10 == gan && v % 12 == zhi)
				return v;
		return -1;
	}

	/** Below 100 counted (二十九), else digit by digit (二〇二四). */
	public String NumToHz(int n) {
		if (n >= 0 && n < 100) {
			// Multiples of ten drop the units digit, and 10..19 drop the leading 一, giving 十, 十一
			// and 二十; negatives take the digit branch.
			String s = n < 10 || n % 10 != 0 ? String.valueOf(HZ.charAt(n % 10)) : "";
			if (n < 10)
				return s;
			return (n < 20 ? "" : String.valueOf(HZ.charAt(n / 10))) + "十" + s;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(n).toCharArray())
			sb.append(Character.isDigit(c) ? HZ.charAt(c - '0') : c);
		return sb.toString();
	}

	/** Solar to lunar; true when the lunar month is a leap month. */
	public boolean Gong_Nong(short[] g, short[] n) {
		ChineseCalendar c = PlainDate.of(g[0], g[1], g[2]).transform(ChineseCalendar.class);
		n[0] = (short) c.getInt(CommonElements.RELATED_GREGORIAN_YEAR);
		n[1] = (short) c.getMonth().getNumber();
		n[2] = (short) c.getDayOfMonth();
		n[3] = g[3];
		n[4] = g[4];
		return c.getMonth().isLeap();
	}

	/** Lunar to solar; false with a message for a lunar date that does not exist. */
	public boolean Nong_Gong(short[] n, short[] g, boolean leap, StringBuffer msg) {
		EastAsianYear y = EastAsianYear.forGregorian(n[0]);
		EastAsianMonth m = EastAsianMonth.valueOf(n[1]);
		if (leap)
			m = m.withLeap();
		// Also rejects a leap month the year lacks and a day past the month's end. msg is appended
		// to, and g is left as it was.
		if (!ChineseCalendar.isValid(y, m, n[2])) {
			msg.append("不存在这个农历日期");
			return false;
		}
		PlainDate p = ChineseCalendar.of(y, m, n[2]).transform(PlainDate.class);
		g[0] = (short) p.getYear();
		g[1] = (short) p.getMonth();
		g[2] = (short) p.getDayOfMonth();
		g[3] = n[3];
		g[4] = n[4];
		return true;
	}

	/**
	 * The solar term inside a Gregorian month: jie true gives its first (the 节, 立春 in 2), false
	 * its second (the 中气, 夏至 in 6).
	 */
	public void GetJieQiDate(int year, int month, boolean jie, short[] d) {
		short[] near = {(short) year, (short) month, (short) (jie ? 6 : 21), 12, 0};
		// m_obb.qi_accurate2 takes and returns days from J2000; the date handed in is the 6th or
		// the 21st at noon.
		Julian2Cal(J2000 + m_obb.qi_accurate2(Cal2Julian(near) - J2000), d);
	}

	/**
	 * Month branch of d (1 子月, 2 丑月, 3 寅月 … 12 亥月), with three[0] the 节 that began the
	 * month, three[1] its 中气 and three[2] the next 节.
	 */
	public int GetYue_SanJieQi(short[] d, short[][] three) {
		int y = d[0], m = d[1];
		GetJieQiDate(y, m, true, three[0]);
		// Before this month's 节, the date still belongs to the month that the previous 节 began,
		// with January stepping back to December.
		if (Cal2Julian(d) < Cal2Julian(three[0])) {
			if (--m < 1) {
				m = 12;
				y--;
			}
			GetJieQiDate(y, m, true, three[0]);
		}
		GetJieQiDate(y, m, false, three[1]);
		GetJieQiDate(m == 12 ? y + 1 : y, m % 12 + 1, true, three[2]);
		// Month m's 节 opens branch m % 12 + 1: August gives 9, 申. This is the Global.Dizhi index,
		// except 12 for 亥.
		return m % 12 + 1;
	}

	/**
	 * Shifts d in place from Beijing time to local mean time (iDate 1) or true solar time (iDate 2)
	 * at that longitude; returns the shift in minutes.
	 */
	public int DateConvert(double jingdu, short[] d, int iDate) {
		double jd = Cal2Julian(d);
		double min = (jingdu - 120) * 4;
		// Shifts four minutes per degree from 120°, so 100° gives -80. time4j's equation of time,
		// in seconds, is taken at the instant less eight hours. Any iDate other than 2 gets the
		// longitude shift alone.
		if (iDate == 2)
			min += StdSolarCalculator.TIME4J.equationOfTime(jd - 8 / 24.0) / 60;
		int shift = (int) Math.round(min);
		Julian2Cal(jd + shift / 1440.0, d);
		return shift;
	}
}
