/*
 * Groups eight double fields that are kept together as one record.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TEarTwoPoint {
	double J,W,D,R1,R2;  //J黄经，W黄纬、DR1,R2计算视差用的
	double x,y,z;  //高斯地心赤道坐标系XYZ
}
