/*
 * Each chart writes the three settings to preferences before a new Phone starts, then compares the
 * four pillars.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** MJiuGongCalc.Run's pillar rules under the settings that SetDlg writes. */
@RunWith(Phone.Runner.class)
public class ChartRulesTest {
	private static String chart(int zishi, int idate, float jingDu, int y, int m, int d, int h, int min) {
		RuntimeEnvironment.getApplication().getSharedPreferences("m2020_sancai_liuti", 0).edit()
				.putInt("zishi", zishi).putInt("idate", idate).putFloat("jingDu", jingDu).commit();
		Phone p = new Phone();
		p.chart("某", y, m, d, h, min, R.id.BtoPai);
		return p.pillars();
	}

	/**
	 * 1984's 立春 falls at 23:18, between the two times, and turns the year and the month. At 23:xx
	 * the day is already 己巳, one past the calendar day 戊辰.
	 */
	@Test
	public void yearAndMonthTurnAtLiChun() {
		assertEquals("癸亥 乙丑 己巳 甲子", chart(0, 0, 120, 1984, 2, 4, 23, 10));
		assertEquals("甲子 丙寅 己巳 甲子", chart(0, 0, 120, 1984, 2, 4, 23, 30));
	}

	/**
	 * The calendar day is 辛巳. Setting 0 moves both the day and the hour stem to 壬; setting 1 moves
	 * the day but keeps 辛's 戊子; setting 2 keeps the day but takes 壬's 庚子.
	 */
	@Test
	public void lateZiHourFollowsTheZiShiSetting() {
		assertEquals("庚午 癸未 壬午 庚子", chart(0, 0, 120, 1990, 7, 15, 23, 30));
		assertEquals("庚午 癸未 壬午 戊子", chart(1, 0, 120, 1990, 7, 15, 23, 30));
		assertEquals("庚午 癸未 辛巳 庚子", chart(2, 0, 120, 1990, 7, 15, 23, 30));
	}

	/**
	 * At 105°E, mean time runs an hour behind, so 09:10 becomes 08:10, the 辰 hour instead of 巳.
	 */
	@Test
	public void localMeanTimeMovesTheHour() {
		assertEquals("庚午 癸未 辛巳 癸巳", chart(0, 0, 105, 1990, 7, 15, 9, 10));
		assertEquals("庚午 癸未 辛巳 壬辰", chart(0, 1, 105, 1990, 7, 15, 9, 10));
	}
}
