package me.Oem.M2021_SanCai_LiuTi_Old;

/**
 * Plain holder of intermediate values; sm starts as null.
 */
class THourAngle {
	double h;//太阳中天 
	double s;//恒星时 
	double x, z;//太阳视位置高斯地心赤道坐标系XYZ
	double H, H0;//太阳的时角
	double c;// 在地面赤道坐标系求的时角坐标 天极距，时角 
	double j;//假定时刻的太阳时角 
	double h2;//日出时刻的高度角
	double h3;//日没时刻的高度角 
	double H1;//日出时角
	double H2,H3,H4;//日落时角
	String sm;//返回时间串
	double c2, c3;	
}
