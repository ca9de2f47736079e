/*
 * Holds the search conditions for stored records: name, class name and event text with their index
 * bytes, sex, a birth-year range and a region code. The Bsex and Bdate flags mark whether the sex
 * and date conditions are set. ZeroData resets every field to its default, and the setters and
 * getters hand the arrays over by reference.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import java.io.Serializable;

class TSearchData implements Serializable{//记录用来查询的信息	
	char name[]=new char[5+1];  //人名
	char cname[]=new char[6+1]; //自拟类名
	char event[]=new char[20+1];//事件
	byte Iname,Icname,Ievent;   //下标
	boolean sex;                //男,true;女，false
	short y1,y2;                //出生年限	
	short sheng;                //省市区
        boolean Bsex,Bdate;         //条件数性别，时间搜索
        public void ZeroData()
	{
		// One loop over event's 21 slots clears all three arrays in place, with cname guarded at 7
		// and name at 6.
		for(int i=0;i<21;i++)	{
		    event[i]='\0';
			if(i<7)	cname[i]='\0';	
			if(i<6)	name[i]='\0';
		}
		
		sex=true;
		// The default year range is 1950 to 2010, and both the sex and date flags start off.
		y1=1950;		
		y2=2010;		
		sheng=0;
		Iname=0;       
		Icname=0;      
		Ievent=0;      
		
		Bsex=false;         
		Bdate=false;        
	}

    /**
     * Keeps the caller's array itself, not a copy, so later edits on either side are shared.
     */
    public void setName(char[] name) {
        this.name = name;
    }

    public char[] getName() {
        return this.name;
    }

    public void setCName(char[] cname) {
        this.cname = cname;
    }

    public char[] getCName() {
        return this.cname;
    }

    public void setEvent(char[] event) {
        this.event = event;
    }

    public char[] getEvent() {
        return this.event;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public boolean getSex() {
        return this.sex;
    }

    public void setY1(short y1) {
        this.y1 = y1;
    }

    public short getY1() {
        return this.y1;
    }

    public void setY2(short y2) {
        this.y2 = y2;
    }

    public short getY2() {
        return this.y2;
    }

    public void setSheng(short sheng) {
        this.sheng = sheng;
    }

    public short getSheng() {
        return this.sheng;
    }

    public void setIname(byte Iname) {
        this.Iname = Iname;
    }

    public byte getIname() {
        return this.Iname;
    }

    public void setIcname(byte Icname) {
        this.Icname = Icname;
    }

    public byte getIcname() {
        return this.Icname;
    }

    public void setIevent(byte Ievent) {
        this.Ievent = Ievent;
    }

    public byte getIevent() {
        return this.Ievent;
    }

    public void setBsex(boolean Bsex) {
        this.Bsex = Bsex;
    }

    public boolean getBsex() {
        return this.Bsex;
    }

    public void setBdate(boolean Bdate) {
        this.Bdate = Bdate;
    }

    public boolean getBdate() {
        return this.Bdate;
    }

}
