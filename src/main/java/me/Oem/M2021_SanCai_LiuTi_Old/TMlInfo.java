/*
 * Holds one person's entry record. CopyData overwrites it field by field from another instance.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TMlInfo {
	char name[]=new char[5+1];	//姓名
	char className[]=new char[6+1];	//自拟类名	
	short date[]=new short[4+1];	//出生日期	
	boolean sex;			//男,true;女，false
	boolean nlorgl;			//阳历,true=公历；false=农历	
	boolean nlrun;			//闰月,true=闰月；	
	short sheng,shi;        //省,市
	byte shiqu;             	 //区,县;	
	float jingdu,weidu;		//经纬度	
	char diname[]=new char[30+1];	//具体地点
	short nowDate[]=new short[4+1];	//当前日期
	public void CopyData(TMlInfo ml)
	{
		// One loop runs over diname's 31 slots. Each shorter array is guarded by its own length
		// (7, 6 and 5), so elements are copied into this object's existing arrays rather than
		// sharing them.
		for(int i=0;i<31;i++)	{
			diname[i]=ml.diname[i];
			if(i<7)	className[i]=ml.className[i];
			if(i<6)	name[i]=ml.name[i];
			if(i<5)	{
				date[i]=ml.date[i];
				nowDate[i]=ml.nowDate[i];
			}
		}

		nlorgl=ml.nlorgl;
		nlrun=ml.nlrun;
		sex=ml.sex;
		sheng=ml.sheng;
		shi=ml.shi;
		jingdu=ml.jingdu;
		weidu=ml.weidu;
		shiqu=ml.shiqu;
	}
}
