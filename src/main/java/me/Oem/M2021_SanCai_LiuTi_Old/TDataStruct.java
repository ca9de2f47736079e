/*
 * Holds one stored person record. It has fixed-size char arrays for the name, class name, event,
 * place and memo texts, plus the birth and current dates, sex and calendar flags, location codes
 * and coordinates, a sort index and a delete marker.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TDataStruct{
	char name[]=new char[5+1]; //姓名
	char className[]=new char[6+1];	//自拟类名 	
	short date[]=new short[4+1];//出生日期	
	boolean sex;				//男,true;女，false
	boolean nlorgl;				//阴阳历,true=公历；false=农历	
	boolean nlrun;                              //闰月,true=闰月；	
	short sheng,shi,shiqu;                      //省,市,区,县;	
	float jingdu,weidu;                         //经纬度	
	char tagText[]=new char[1000+1];            //便签本文本	
	int tagL1,tagL2;                            //便签本1行和选框1的文字长度	
	char event[]=new char[20+1];                //事件名称
	char diname[]=new char[30+1];               //具体地点
        
        char tagCh1[]=new char[10];                 //便签本checkbox1的文字
        char tagCh2[]=new char[10];                 //便签本checkbox2的文字
        short nowDate[]=new short[4+1];             //当前日期
	int   ind;                                  //排序索引
	byte  del;                                  //删除标记
}
