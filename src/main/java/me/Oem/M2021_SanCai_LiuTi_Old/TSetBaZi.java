package me.Oem.M2021_SanCai_LiuTi_Old;

/**
 * Plain settings holder; all bytes start at zero and bianGe at false.
 */
class TSetBaZi {
	byte zishi;//子时类型
	byte pai;//排
	byte iDate;//阳历农历
	byte yunLi;//阴阳
	byte yunNum;
	byte iCangGan;//藏干
	byte iCaiName;
	byte mGong;
	byte zhong;//中
	boolean bianGe;//变格
	byte selGua;//选的卦象
}
