/*
 * Groups one int field with four double fields.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TTwo_Point {
	int n;//序	
	double A,B,R1,R2;
}
