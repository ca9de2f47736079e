package me.Oem.M2021_SanCai_LiuTi_Old;

class TBaZiInfo {
	short Gz[]=new short[4];			//八字干支
	byte tai,ming,xingZuo;				//胎元,命主,星座
	byte naYin[]=new byte[4];			//纳音行
	byte daYunAge;						//大运岁数
	int  yunMin;						//出生的分钟计算，用于计算虚岁
	short yunDate[]=new short[3];		//出生年月日
	TNowInfo now=new TNowInfo();		//当前信息
	byte iSiGong[]=new byte[4];			//四个最旺宫
	byte iSiGongWx[]=new byte[4];		//四个最旺五行
	byte iYuanMing;						//元命
	short YunYear;						//起运年
	byte iGongZhu[]=new byte[4];		//宫主
	TYunLiuData[] daYun= new TYunLiuData[9];	//大运干支，建立9个类实例
	TYunLiuData[] liuNian=new TYunLiuData[90];	//流年干支，建立90个类实例
	
	//数组里的实例在构造函数里建立
	public TBaZiInfo()
	{
		for(int i=0;i<90;i++)
		{
			liuNian[i]=new TYunLiuData();
			if(i<9)	daYun[i]=new TYunLiuData();
		}
	}
	/**
	 * Only now is cleared; every other field keeps its value.
	 */
	public void ZeroData()
	{//把当前信息清零
		now.ZeroData();
	}
        
}
