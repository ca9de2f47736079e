/*
 * Lookup tables indexed the way pillar codes split into stem and branch, plus screen sizes that
 * the drawing code shares and may reset.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

/**
 * Shared names and sizes. Stem (gan) index = ganzhi % 10 with 0 for 癸; branch (zhi) index =
 * ganzhi % 12 with 0 for 亥. Element numbers: 0 水, 1 木, 2 火, 3 土, 4 金.
 */
class Global {
	/** Index 10 is the empty second stem of a palace (diYi[1] = 10). */
	static final String[] Tiangan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", ""};
	static final String[] Dizhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
	/**
	 * Gives the element of each stem, in Tiangan order, as an index into WuxingJ: 甲 (1) maps to 1,
	 * 木.
	 */
	static final byte[] TianGanwxJ = {0, 1, 1, 2, 2, 3, 3, 4, 4, 0};
	static final String[] WuxingJ = {"水", "木", "火", "土", "金"};
	/** Main stem of each branch. */
	static final byte[] DiBenGan = {9, 0, 6, 1, 2, 5, 3, 4, 6, 7, 8, 5};
	/** From 小寒 (0) on: entry 2k is the 节 of Gregorian month k + 1, entry 2k + 1 its 中气. */
	static final String[] JieQiName = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
			"立冬", "小雪", "大雪", "冬至"};
	/**
	 * Index 0 is Sunday, matching MYiDateEx.GetWeek.
	 */
	static final String[] Myweek = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** Set by XingZuoPic on its first draw from the view size; these are the 480 x 725 values. */
	static int G_DefFontSize = 22;
	/**
	 * G_DefMenuHei is SetDlg's default for its menu height field.
	 */
	static int G_DefMenuHei = 50;
	static int MyMenuHei = 50;
	/**
	 * As ARGB, opaque white.
	 */
	static int BkColor = 0xFFFFFFFF;
}
