package me.Oem.M2021_SanCai_LiuTi_Old;

/**
 * Plain holder of a flag and an id; both start at zero.
 */
class TTextEdit {
	byte isText;//是否
	long id;//下标
}
