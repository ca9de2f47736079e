/*
 * Pins MYiDateEx's results on fixed dates, so a change to its arithmetic or to the time4j data
 * shows here first.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.junit.Assert.*;

import org.junit.Test;

/** MYiDateEx's rules, which every chart rests on. */
public class DatesTest {
	private final MYiDateEx m = new MYiDateEx();

	/**
	 * Fields not given stay 0, so d(2000, 1, 1) is midnight.
	 */
	private static short[] d(int... v) {
		short[] r = new short[5];
		for (int i = 0; i < v.length; i++)
			r[i] = (short) v[i];
		return r;
	}

	private static String s(short[] d) {
		return String.format("%d-%02d-%02d %02d:%02d", d[0], d[1], d[2], d[3], d[4]);
	}

	/**
	 * 719.6 minutes after noon rounds to 720, the next midnight, and IncDay keeps 23:30 across the
	 * year end.
	 */
	@Test
	public void julianDaysCountFromNoonAndRoundToTheMinute() {
		assertEquals(2451545.0, m.Cal2Julian(d(2000, 1, 1, 12, 0)), 1e-9);
		short[] r = new short[5];
		m.Julian2Cal(2451545.0 + 719.6 / 1440, r);
		assertEquals("2000-01-02 00:00", s(r));
		short[] day = d(1999, 12, 31, 23, 30);
		m.IncDay(day);
		assertEquals("2000-01-01 23:30", s(day));
	}

	/**
	 * 1900 is no leap year, and 24:00 and minute 60 fail as well.
	 */
	@Test
	public void onlyRealDatesAndTimesPass() {
		assertTrue(m.ChkDate(d(2000, 2, 29, 23, 59)));
		assertFalse(m.ChkDate(d(1900, 2, 29)));
		assertFalse(m.ChkDate(d(2023, 4, 31)));
		assertFalse(m.ChkDate(d(2023, 13, 1)));
		assertFalse(m.ChkDate(d(2023, 1, 1, 24, 0)));
		assertFalse(m.ChkDate(d(2023, 1, 1, 0, 60)));
	}

	/**
	 * The hour leaves the day pillar alone, and 2024-12-15 is a Sunday. Stem 1 with branch 2
	 * differs in parity, so the code is -1.
	 */
	@Test
	public void dayPillarWeekdayAndPillarCode() {
		assertEquals(55, m.GetRiZhu(d(2000, 1, 1, 23, 0)));
		assertEquals(54, m.GetRiZhu(d(1999, 12, 31)));
		assertEquals(6, m.GetWeek(d(2000, 1, 1)));
		assertEquals(0, m.GetWeek(d(2024, 12, 15)));
		assertEquals(1, m.EncGanZhi((short) 1, (short) 1));
		assertEquals(0, m.EncGanZhi((short) 0, (short) 0));
		assertEquals(-1, m.EncGanZhi((short) 1, (short) 2));
	}

	@Test
	public void chineseNumerals() {
		assertEquals("五", m.NumToHz(5));
		assertEquals("十", m.NumToHz(10));
		assertEquals("十一", m.NumToHz(11));
		assertEquals("二十", m.NumToHz(20));
		assertEquals("二十九", m.NumToHz(29));
		assertEquals("二〇二四", m.NumToHz(2024));
		assertEquals("一〇〇", m.NumToHz(100));
	}

	/**
	 * 2023-04-01 falls on day 11 of the leap second month, and 2023-03-02 on day 11 of the
	 * ordinary one. A leap third month and a 30th day of the leap month do not exist, and each
	 * failure appends the message again.
	 */
	@Test
	public void lunarDatesBothWays() {
		short[] n = new short[5], g = new short[5];
		assertTrue(m.Gong_Nong(d(2023, 4, 1, 8, 5), n));
		assertEquals("2023-02-11 08:05", s(n));
		assertFalse(m.Gong_Nong(d(2023, 3, 2), n));
		assertEquals("2023-02-11 00:00", s(n));
		assertFalse(m.Gong_Nong(d(2023, 1, 21), n));
		assertEquals("2022-12-30 00:00", s(n));

		StringBuffer msg = new StringBuffer();
		assertTrue(m.Nong_Gong(d(2023, 2, 11, 8, 5), g, true, msg));
		assertEquals("2023-04-01 08:05", s(g));
		assertTrue(m.Nong_Gong(d(2023, 1, 1), g, false, msg));
		assertEquals("2023-01-22 00:00", s(g));
		assertFalse(m.Nong_Gong(d(2023, 3, 1), g, true, msg));
		assertFalse(m.Nong_Gong(d(2023, 2, 30), g, true, msg));
		assertEquals("不存在这个农历日期不存在这个农历日期", msg.toString());
	}

	/**
	 * Checks one 节 and two 中气 to the minute, as GetJieQiDate rounds them.
	 */
	@Test
	public void solarTermsOfAMonth() {
		short[] t = new short[5];
		m.GetJieQiDate(1984, 2, true, t);
		assertEquals("1984-02-04 23:18", s(t));
		m.GetJieQiDate(2000, 3, false, t);
		assertEquals("2000-03-20 15:35", s(t));
		m.GetJieQiDate(2024, 12, false, t);
		assertEquals("2024-12-21 17:20", s(t));
	}

	/**
	 * Five minutes either side of 立秋 at 02:45 gives branches 8 and 9. 1990-01-03 comes before the
	 * January 节, so the month is still the 子 month that began in December.
	 */
	@Test
	public void monthBranchTurnsAtItsJie() {
		short[][] three = new short[3][5];
		assertEquals(8, m.GetYue_SanJieQi(d(1990, 8, 8, 2, 40), three));
		assertEquals("1990-07-07 17:00", s(three[0]));
		assertEquals("1990-08-08 02:45", s(three[2]));
		assertEquals(9, m.GetYue_SanJieQi(d(1990, 8, 8, 2, 50), three));
		assertEquals("1990-08-08 02:45", s(three[0]));
		assertEquals(1, m.GetYue_SanJieQi(d(1990, 1, 3), three));
		assertEquals("1989-12-07 11:21", s(three[0]));
		assertEquals("1989-12-22 05:22", s(three[1]));
		assertEquals("1990-01-05 22:33", s(three[2]));
	}

	/**
	 * 100°E is 80 minutes behind 120°E, and here the shift crosses midnight. At noon the equation
	 * of time adds its own minutes: -94 in total in February, and +16 at 120°E in November.
	 */
	@Test
	public void localAndTrueSolarTime() {
		short[] t = d(2024, 2, 10, 0, 30);
		assertEquals(-80, m.DateConvert(100, t, 1));
		assertEquals("2024-02-09 23:10", s(t));
		t = d(2024, 2, 10, 12, 0);
		assertEquals(-94, m.DateConvert(100, t, 2));
		t = d(2024, 11, 3, 12, 0);
		assertEquals(16, m.DateConvert(120, t, 2));
		assertEquals("2024-11-03 12:16", s(t));
	}
}
