/*
 * Groups five int fields holding data for one month.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TMyMonthData {
	int y,m,dn,Bdn,Bd0;//年,月,当月天,当月闰干天,月初干支天
}
