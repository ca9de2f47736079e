/*
 * Holds one palace's byte values: the primary fields, their matching _s fields, and the two-slot
 * kongWang and ma arrays.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TSanCaiGong {
	byte tianYi,men;						//天地二盘
	byte renYi[]=new byte[2];
	byte diYi[]=new byte[3];
	byte waiYi[]=new byte[2];
	byte kongWang[]=new byte[2];				//空亡
	byte ma[]=new byte[2];					//马星
        byte tianYi_s,men_s;
	byte renYi_s[]=new byte[2];
	byte diYi_s[]=new byte[3];
	byte waiYi_s[]=new byte[2];
}
