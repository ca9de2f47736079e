package me.Oem.M2021_SanCai_LiuTi_Old;

/**
 * TBaZiInfo makes 9 of these for daYun and 90 for liuNian.
 */
class TYunLiuData {
	byte iInd;//下标
	byte iGanZhi;//干支
	short iYear;//年
	byte iGan[]=new byte[4];//干
	short iAge;//开始年龄
}
