/*
 * Holds the current date's cycle values, the target and lunar date arrays, and nine palace records
 * that the constructor creates. ZeroData clears only the ma, kongWang and _s fields of each
 * palace, and leaves tianYi, men and the other primary arrays as they are.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TNowInfo {	
	short Gz[]=new short[4];	//当前 年月日干支
	short Gda[]=new short[4+1];	//针对阳历,目标日干支
	short Nda[]=new short[4+1];	//农历日干支
	short Gda2[]=new short[4+1];
	boolean yinYang;			//阴阳
	
	double  dtmpsat;
	boolean nlrun;				//闰月否(true false)	
	TSanCaiGong gong[]=new TSanCaiGong[10-1];//9宫信息
	public TNowInfo() {//建立9宫实例
		for(int i=0;i<10-1;i++)	gong[i]=new TSanCaiGong();
	}
	//9宫变量全部化0
	public void ZeroData()
	{
		for(int i=0;i<10-1;i++)
		{
			gong[i].ma[0]=0;
			gong[i].ma[1]=0;
			gong[i].kongWang[0]=0;
			gong[i].kongWang[1]=0;
		}
		for(int i=0;i<10-1;i++)	
		{
			gong[i].tianYi_s=0;
			gong[i].men_s=0;
			gong[i].renYi_s[0]=0;
			gong[i].renYi_s[1]=0;
			gong[i].diYi_s[0]=0;
			gong[i].diYi_s[1]=0;
			gong[i].diYi_s[2]=0;
			gong[i].waiYi_s[0]=0;
			gong[i].waiYi_s[1]=0;
		}
	}
}
