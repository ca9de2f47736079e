/*
 * Holds a year, a month and a day as three plain ints.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class THuiLi_Date {
	int Hyear,Hmonth,Hday;
}
