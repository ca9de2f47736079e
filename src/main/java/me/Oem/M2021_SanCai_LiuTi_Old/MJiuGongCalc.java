/*
 * Computes a birth chart of four sixty-cycle pillars from a solar or lunar date, derives the luck
 * start, nine ten-year luck entries and ninety yearly entries, lays out a nine-palace board for
 * the current date, and paints the board or the chart into an off-screen bitmap copied onto a
 * view. Run drives this: it reads settings, normalises dates in DateConvert, builds pillars, then
 * calls GetNowInfo, GetSanCaiPan, Calc_JiuGong_EnergyState and Get_LiuTiBaZi, all filling the
 * shared m_info. Pillar values are indices 0..59; mod 10 gives a stem, mod 12 a branch. A
 * successful Run must precede Draw_PaiPan.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

import java.util.Date;

public class MJiuGongCalc {
    /**
     * Size in pixels of the off-screen bitmap; Run copies these into m_scRect, and the bitmap is
     * created only while m_scBitmap or m_scCanvas is null, so they must be set before the first
     * successful Run.
     */
    public int m_scrWid, m_scrHei;
    /**
     * Base text size loaded by ReadSet (key fontsize, default Global.G_DefFontSize); the drawing
     * methods derive every other text size from it by fixed offsets.
     */
    private int m_fontSize;
    /**
     * Selects what Draw_PaiPan paints: 0 the nine-palace board, 1 the chart with luck columns; for
     * any other value the bitmap is copied as it already is.
     */
    public int m_panShi;
    private Activity m_activi;
    private ArrayAdapter m_adapter;

    private final static String[] NaYin = {"大海水", "海中金", "炉中火", "大林木",
            "路旁土", "剑锋金", "山头火", "洞下水",
            "城墙土", "白蜡金", "杨柳木", "泉中水",
            "屋上土", "霹雷火", "松柏木", "长流水",
            "沙中金", "山下火", "平地木", "壁上土",
            "金箔金", "佛灯火", "天河水", "大驿土",
            "钗钏金", "桑松木", "大溪水", "沙中土",
            "天上火", "石榴木",};

    private final static String[] Sx = {"猪", "鼠", "牛", "虎", "兔", "龙",
            "蛇", "马", "羊", "猴", "鸡", "狗",};

    /**
     * Twelve strings, one per branch index; Run copies this set or Dzc_Two into DzcShow depending
     * on m_set.iCangGan.
     */
    private final static String[] Dzc = {"19", "0", "086", "135", "2", "250",
            "735", "64", "264", "579", "8", "845"};
    /**
     * Start offset per stem index, read by jisheng12 to place a branch in the twelve-stage cycle.
     */
    private final static byte[] G12dui = {4, 0, 7, 3, 10, 3, 10, 6, 1, 9};
    /**
     * Twelve stage names, indexed by the 0..11 result of jisheng12.
     */
    private final static String[] G12 = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰",
            "病", "死", "墓", "绝", "胎", "养"};

    private final static String[] Wuxing = {"阴水", "阳水", "阴木", "阳木", "阴火", "阳火", "阴土", "阳土", "阴金", "阳金"};
    /**
     * Template for the ten-god names; Run copies it into Shisheng and rewrites entries 4 and 5
     * according to iCaiName, and Qiulq results index that copy.
     */
    private final static String[] Shisheng_Def = {"比", "劫", "食", "伤", "才", "财", "杀", "官", "枭", "印"};
    private final static String[] Wangxiang = {"旺", "相", "休", "囚", "死"};
    private final static String[] Dzc_Two = {"19", "0", "086", "531", "2", "205",
            "573", "64", "426", "597", "8", "845"};

    public final static String[] Jianping_3 = {"一", "二", "三", "四", "五", "六", "七", "八"};

    /**
     * Eight labels indexed by gong.tianYi, which GetSanCaiPan fills with values 0..7.
     */
    private final static String[] ChTianShen = {"螣", "朱", "地", "白", "天", "玄", "勾", "青"};
    /**
     * Nine gate labels indexed by gong.men; the values written there come from the Men table in
     * GetSanCaiPan.
     */
    private final static String[] BamenB = {"景", "休", "死", "伤", "杜", "中", "开", "惊", "生"};
    /**
     * Maps a branch index 0..11 to a palace index 0..8; no entry is 4, so horse and void marks
     * never fall on the centre palace.
     */
    private final byte[] ZhiToGong = {8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8};
    /**
     * Four labels indexed by the permutation stored in m_info.iSiGong.
     */
    private final String[] ChSiGong = {"官", "财", "印", "伤"};
    /**
     * Number per palace; Calc_JiuGong_EnergyState uses JiugongN[i] % 9 as the index into GongWx to
     * get the palace element, so palace 0 gives 4 and GongWx[4] is 1.
     */
    final byte[] JiugongN = {4, 9, 2, 3, 5, 7, 8, 1, 6};
    /**
     * Element index per gate value, with the same contents as GongWx; differences between the two
     * are taken mod 5.
     */
    final byte[] MenWx = {2, 0, 3, 1, 1, 3, 4, 4, 3};
    final byte[] GongWx = {2, 0, 3, 1, 1, 3, 4, 4, 3};
    /**
     * Thirty element codes, one per pair of consecutive pillar indices; Run rounds an odd index up
     * to the next even one and halves it, so index 13 becomes 14 and reads entry 7.
     */
    private final static byte[] NaYinWuXing = {0, 4, 2, 1, 3, 4, 2, 0, 3, 4,
            1, 0, 3, 2, 1, 0, 4, 2, 1, 3, 4, 2, 0, 3, 4, 1, 0, 3, 2, 1};
    /**
     * Working copy of the ten-god names used when drawing.
     */
    private String[] Shisheng = new String[10];
    private String[] DzcShow = new String[12];
    /**
     * Offset returned by m_yiConn.DateConvert when local-time adjustment is on (iDate > 0).
     */
    private int m_shiCha;
    /**
     * Nominal luck-start age, set together with daYunAge; Get_LiuTiBaZi uses it to place the first
     * yearly entry in the year of the first luck entry.
     */
    private short m_dynian;
    /**
     * m_dtmpsat is the Julian day of the birth moment as entered, before local-time adjustment;
     * m_dtmp1 and m_dtmpend are the term boundaries before and after it, read back by DrawBaZi;
     * m_zhongQi is the middle term of that month.
     */
    private double m_dtmp1, m_dtmpsat, m_dtmpend, m_zhongQi;
    private String m_strOut;

    //定义日历的引用
    MYiDateEx m_yiConn = new MYiDateEx();
    //公、农历的时、日数组
    private short[] Gda = new short[5];
    /**
     * Gda above holds the Gregorian birth date after any local-time adjustment as year, month,
     * day, hour, minute; Nda holds the lunar date derived from it, and Gda2 keeps the date before
     * adjustment.
     */
    private short[] Nda = new short[5];
    private short[] Gda2 = new short[5];
    /**
     * Private copy of the caller's input, filled at the start of Run; every later step reads this
     * copy.
     */
    private TMlInfo m_input;
    /**
     * Settings; ReadSet refreshes part of it from preferences before each calculation and each
     * paint.
     */
    private TSetBaZi m_set;
    /**
     * Results shared by all calculation and drawing methods.
     */
    private TBaZiInfo m_info;
    /**
     * Set to a message whenever DateConvert or GetNowInfo returns false, and cleared at their
     * start.
     */
    public String m_errMsg;
    /**
     * Index of the first of the three luck columns DrawBaZi shows; Run and Change_BaZi_DaYun keep
     * it within 0..6 so the three columns end at entry 8 or earlier.
     */
    private int m_iYunStart;
    /**
     * Box under the luck columns; DrawBaZi sets its top and Draw_PaiPan its other edges.
     */
    public Rect m_yunShiRect;

    /**
     * Off-screen surface painted by Draw_PaiPan and copied to the view; created at the end of the
     * first successful Run.
     */
    public Bitmap m_scBitmap;
    private Canvas m_scCanvas;
    private Rect m_scRect;
    private Paint m_sPaint;

    /**
     * Allocates the input, settings and result holders; the bitmap waits for Run because its size
     * is known only then.
     */
    public MJiuGongCalc(Activity activity) {
        m_input = new TMlInfo();
        m_set = new TSetBaZi();
        m_info = new TBaZiInfo();
        m_iYunStart = 0;
        m_yunShiRect = new Rect();
        m_scBitmap = null;
        m_scCanvas = null;
        m_scRect = new Rect();
        m_sPaint = new Paint();
        m_activi = activity;
    }

    /**
     * Loads only the hour-23 rule, the local-time mode and the font size from preferences; the
     * other settings are fixed here on every call, so values assigned elsewhere are overwritten
     * the next time Run or Draw_PaiPan runs.
     */
    public void ReadSet() {

        SharedPreferences dr = m_activi.getSharedPreferences("m2020_sancai_liuti",
                Context.MODE_PRIVATE);

        // zishi decides hour 23: values 0 and 1 move the day pillar and lunar date to the next
        // day, 1 also moves the hour pillar back 12 indices, and 2 keeps the day but moves the
        // hour pillar forward 12.
        m_set.zishi = (byte) dr.getInt("zishi", 0);
        // iDate 0 means no adjustment; a non-zero value shifts Gda by longitude, and DrawBaZi
        // prints a different mark for 1 than for other values.
        m_set.iDate = (byte) dr.getInt("idate", 0);
        // With yunLi fixed to 0 here, Run takes the Gregorian branch when computing the luck start
        // date.
        m_set.yunLi = 0;
        m_set.yunNum = 8;
        m_set.iCaiName = 0;
        m_set.iCangGan = 0;
        m_fontSize = dr.getInt("fontsize", Global.G_DefFontSize);
    }

    /**
     * Fills Gda, Gda2, Nda and m_dtmpsat from m_input.date, read as lunar when nlorgl is true and
     * as Gregorian otherwise; returns false with m_errMsg set on an invalid date or a year outside
     * -4713..9999. Both branches keep the unadjusted copy, optionally adjust for longitude, apply
     * the hour-23 rule, then convert to lunar.
     */
    public boolean DateConvert() {
        boolean Flag = true;
        short[] Gdat = new short[5];
        StringBuffer lpszMsg = new StringBuffer();
        m_errMsg = "";
        lpszMsg.setLength(0);
        // Lunar input: Nong_Gong converts to Gregorian using nlrun as the leap-month flag and
        // reports errors through lpszMsg.
        if (m_input.nlorgl) {
            Flag = m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, lpszMsg);
            if (!Flag) {
                m_errMsg = lpszMsg.toString();
                return false;
            }

            // The range is checked after conversion because a valid lunar date can still map
            // outside the supported Gregorian years.
            if (Gda[0] < -4713 || Gda[0] > 9999) {
                m_errMsg = "时间越界，年份在-4713到9999之间";
                return false;
            }

            // Gda2 and m_dtmpsat are taken before the longitude step changes Gda, so year and
            // month pillars and the luck start use the time as entered.
            for (int i = 0; i < 5; i++)
                Gda2[i] = Gda[i];
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);
            Flag = m_input.nlrun;
            // Gda is shifted for m_input.jingdu only when iDate is non-zero; m_shiCha keeps the
            // returned offset.
            if (m_set.iDate > 0) {
                m_shiCha = m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }
            // The day advance for hour 23 is applied to the copy Gdat, so Gda keeps the real hour
            // that the hour pillar needs.
            for (int i = 0; i < 5; i++)
                Gdat[i] = Gda[i];
            // With zishi 0 or 1 a time in hour 23 counts as the next day, so the lunar date comes
            // from the following day; Run applies the same rule to the day pillar.
            if (Gda[3] == 23 && m_set.zishi < 2)
                m_yiConn.IncDay(Gdat);
            if (Gdat[0] < -4713 || Gdat[0] > 9999) {
                m_errMsg = "公、农历正常转换年份在-4713到9999之间";
                return false;
            }
            // Gong_Nong's return value is the leap flag of the computed lunar date.
            Flag = m_yiConn.Gong_Nong(Gdat, Nda);
        } else {
            // Gregorian input is checked by ChkDate before anything is copied.
            if (!m_yiConn.ChkDate(m_input.date)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            for (int i = 0; i < 5; i++)
                Gda[i] = m_input.date[i];
            for (int i = 0; i < 5; i++)
                Gda2[i] = Gda[i];
            m_dtmpsat = m_yiConn.Cal2Julian(Gda2);
            if (m_set.iDate > 0) {
                m_shiCha = m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }
            for (int i = 0; i < 5; i++)
                Gdat[i] = Gda[i];
            if (Gda[3] == 23 && m_set.zishi < 2)
                m_yiConn.IncDay(Gdat);
            if (Gdat[0] < -4713 || Gdat[0] > 9999) {
                m_errMsg = "公、农历正常转换年份在-4713到9999之间";
                return false;
            }
            Flag = m_yiConn.Gong_Nong(Gdat, Nda);
        }

        // nlrun now describes the computed lunar date, and the drawing methods use it to decide on
        // the leap-month prefix.
        m_input.nlrun = Flag;
        return true;
    }

    /**
     * Copies the four birth pillars (year, month, day, hour) into r_sct, which needs at least four
     * elements; the values are meaningful only after a successful Run.
     */
    public void LetGanZhi(short[] r_sct) {
        for (short i = 0; i < 4; i++)
            r_sct[i] = m_info.Gz[i];

    }

    /**
     * Computes the whole chart for re_sct and returns false, with m_errMsg set, if the birth or
     * current date is rejected; pillars end up in m_info.Gz in the order year, month, day, hour.
     */
    public boolean Run(TMlInfo re_sct) {
        int shiTmp;
        int retCol = 0;
        short[] Gdatmp = new short[5];
        short[][] lrzychu = new short[3][5];
        StringBuffer lpszMsg = new StringBuffer();

        m_input.CopyData(re_sct);

        // Settings must be loaded before DateConvert, which reads zishi and iDate.
        ReadSet();
        // 第0步，转换日期；
        if (!DateConvert())
            return false;
        //第一步，初始化结果变量，
        m_info.ZeroData();
        //第二步，初始化十神名称
        for (short i = 0; i < 10; i++)
            Shisheng[i] = Shisheng_Def[i];
        // iCaiName decides which of the two names goes to ten-god slot 4 and which to slot 5.
        if (m_set.iCaiName == 0) {
            Shisheng[4] = "才";
            Shisheng[5] = "财";
        } else {
            Shisheng[4] = "财";
            Shisheng[5] = "才";
        }

        for (short i = 0; i < 12; i++) {
            if (m_set.iCangGan == 0)
                DzcShow[i] = Dzc[i];
            else
                DzcShow[i] = Dzc_Two[i];
        }
        //第三步，排年干支
        // 取当年立春时刻，生于立春之前则按上一年算
        m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, Gdatmp);
        // Julian day of the year-boundary term in the birth year; a birth before it counts toward
        // the previous year.
        double dlljieqitmp = m_yiConn.Cal2Julian(Gdatmp);
        int jqx = Gdatmp[0];
        if (m_dtmpsat < dlljieqitmp)
            jqx--;
        // The year pillar is (year + 897) mod 60, with 6000 added so the dividend stays positive
        // down to -4713. For a birth after the boundary in 2024: 2024 + 897 + 6000 = 8921, and
        // 8921 mod 60 = 41.
        jqx += 897;
        m_info.Gz[0] = (short) ((jqx + 60 * 100) % 60);

        //第四步，排月干支
        jqx = m_yiConn.GetYue_SanJieQi(Gda2, lrzychu);
        // Month stem base from the year stem: stems fold to 1..5 (0 counts as 10), then base = (2s
        // + 1) mod 10, so year stem 1 or 6 gives 3 and year stem 0 or 5 gives 1.
        int jqx1 = m_info.Gz[0] % 10;
        if (jqx1 == 0)
            jqx1 = 10;
        jqx1 = jqx1 > 5 ? jqx1 - 5 : jqx1;
        jqx1 = (jqx1 * 2 + 1) % 10;
        // The month number from GetYue_SanJieQi is shifted by 3 and wrapped to 0..11; the stem is
        // base plus that offset mod 10 and the branch offset plus 3 mod 12. Base 3 with month
        // number 3 gives offset 0, stem 3 and branch 3.
        jqx -= 3;
        if (jqx < 0)
            jqx += 12;
        jqx1 = (jqx1 + jqx) % 10;
        int jqx2 = (jqx + 3) % 12;
        m_info.Gz[1] = m_yiConn.EncGanZhi((short) jqx1, (short) jqx2);
        //第五步，排日干支
        double dtmpLct = m_yiConn.Cal2Julian(lrzychu[0]);
        // lrzychu holds the term starting the birth month, its middle term and the term starting
        // the next month; their Julian days feed the luck start and m_zhongQi.
        double dtmpNct = m_yiConn.Cal2Julian(lrzychu[2]);
        m_zhongQi = m_yiConn.Cal2Julian(lrzychu[1]);
        // The day pillar uses the adjusted Gda, whereas year and month use the unadjusted Gda2.
        m_info.Gz[2] = (short) m_yiConn.GetRiZhu(Gda);
        // Matches the day advance in DateConvert: with zishi 0 or 1, hour 23 already takes the
        // next day's pillar.
        if (Gda[3] == 23 && m_set.zishi < 2)
            m_info.Gz[2] = (short) ((m_info.Gz[2] + 1) % 60);
        //第六步，排时干支
        int rgan = m_info.Gz[2] % 10;
        shiTmp = Gda[3];
        if (rgan == 0)
            rgan = 5;
        if (shiTmp % 2 == 1) {
            shiTmp += 1;
            shiTmp = shiTmp % 24;
        }
        // stem = (2 * rgan - 1 + h / 2) mod 10 and branch = (1 + h / 2) mod 12. Day stem 1 at
        // 13:00: h becomes 14, stem (2 - 1 + 7) mod 10 = 8, branch 8.
        jqx = (rgan * 2 - 1 + shiTmp / 2) % 10;
        jqx1 = (1 + (shiTmp / 2)) % 12;
        // At hour 23, zishi 1 subtracts 12 and zishi 2 adds 12 within the sixty cycle; 12 is a
        // whole number of branch cycles, so the branch stays and the stem moves back or forward by
        // two.
        shiTmp = m_yiConn.EncGanZhi((short) jqx, (short) jqx1);
        //      	23点时按子时设置调整时柱。
        if (Gda[3] == 23 && m_set.zishi == 1) {
            shiTmp = shiTmp - 12;
            shiTmp = (shiTmp + 60) % 60;
        } else if (Gda[3] == 23 && m_set.zishi == 2) {
            shiTmp = shiTmp + 12;
            shiTmp = shiTmp % 60;
        }
        m_info.Gz[3] = (short) shiTmp;

        //第七步，算出纳音.
        for (short i = 0; i < 4; i++) {
            // Each even/odd pair of indices shares one NaYinWuXing entry, reached by rounding odd
            // values up and halving; index 59 rounds to 60 mod 60 = 0 and reads entry 0.
            shiTmp = m_info.Gz[i] % 2 == 1 ? (1 + m_info.Gz[i]) % 60 : m_info.Gz[i];
            m_info.naYin[i] = NaYinWuXing[shiTmp / 2];
        }
        //第八步，起运,按出生时刻到相邻节令的分钟数折算起运时间
        double dtmp1;
        // sgn is 1 for a male with an odd year index or a female with an even one; those count
        // forward to the next term, the others backward to the previous term.
        short sgn = 0;
        //儒略日比较
        if ((m_input.sex && (m_info.Gz[0] % 2 == 1)) || (!m_input.sex && (m_info.Gz[0] % 2 == 0)))
            sgn = 1; //阳男,阴女
        else
            sgn = -1;
        // The gap is turned from days into minutes, and floor drops the partial minute.
        if (sgn == 1)
            dtmp1 = (dtmpNct - m_dtmpsat) * 1440;
        else
            dtmp1 = (m_dtmpsat - dtmpLct) * 1440;
        dtmp1 = Math.floor(dtmp1);
        // Both boundaries are kept for DrawBaZi, which prints their dates.
        m_dtmp1 = dtmpLct;
        m_dtmpend = dtmpNct;

        int itmp1 = (int) dtmp1;
        m_info.yunMin = itmp1;
        // Minutes convert at 4320 per year, 360 per month and 12 per day: 10000 gives 2 years
        // (8640), then 1360 left gives 3 months (1080), then 280 left gives 23 days. yunMin keeps
        // the full count so DrawBaZi can repeat this split.
        int iyear = (itmp1) / 4320;
        int imon = (itmp1 - iyear * 4320) / 360;
        int iday = (itmp1 - iyear * 4320 - imon * 360) / 12;
        short[] GTmpSct = new short[5];
        // yunLi 0 adds the span to the Gregorian birth date, 1 to the lunar birth date, and 2 or
        // more uses the day-count rule in DaYun_JianSuan.
        if (m_set.yunLi < 2) {
            if (m_set.yunLi == 0) {
                for (int i = 0; i < 5; i++)
                    Gdatmp[i] = Gda[i];
                // imon is at most 11 because the remainder is below 4320, so one carry of 12
                // months is enough: month 12 plus 11 gives 23, which becomes month 11 of the next
                // year.
                Gdatmp[1] += imon;
                if (Gdatmp[1] > 12) {
                    Gdatmp[1] -= 12;
                    Gdatmp[0] += 1;
                }
                Gdatmp[0] += iyear;
                // The days are added on the Julian day number, so they may cross a month or year
                // end.
                double dtmptmp = iday + m_yiConn.Cal2Julian(Gdatmp);
                m_yiConn.Julian2Cal(dtmptmp, Gdatmp);
                for (int i = 0; i < 3; i++)
                    m_info.yunDate[i] = Gdatmp[i];
                // The start age counts the birth year as 1: born in 2000 with a start date in 2003
                // gives 4.
                m_dynian = (short) (Gdatmp[0] - Gda[0] + 1);
                m_info.daYunAge = (byte) m_dynian;
                m_info.YunYear = Gda[0];
            } else {
                for (int i = 0; i < 5; i++)
                    Gdatmp[i] = Nda[i];
                Gdatmp[1] += imon;
                if (Gdatmp[1] > 12) {
                    Gdatmp[1] -= 12;
                    Gdatmp[0] += 1;
                }
                Gdatmp[0] += iyear;
                // Day 1 of the shifted lunar month is converted to Gregorian; the birth day offset
                // (Nda[2] - 1) and iday are then added as Julian days, and the result is converted
                // back to lunar for yunDate.
                Gdatmp[2] = 1;
                m_yiConn.Nong_Gong(Gdatmp, GTmpSct, false, lpszMsg);
                retCol = Nda[2] - 1;
                double dtmptmp = m_yiConn.Cal2Julian(GTmpSct) + retCol + iday;
                m_yiConn.Julian2Cal(dtmptmp, GTmpSct);

                m_yiConn.Gong_Nong(GTmpSct, Gdatmp);
                for (int i = 0; i < 3; i++)
                    m_info.yunDate[i] = Gdatmp[i];
                // Same age count as the Gregorian branch, taken against the lunar birth year.
                m_dynian = (short) (Gdatmp[0] - Nda[0] + 1);
                m_info.daYunAge = (byte) m_dynian;
                m_info.YunYear = Nda[0];
            }
        } else {
            DaYun_JianSuan(dtmpNct, dtmpLct);
        }
        Date ldtmp = new Date();
        // Date.getYear counts from 1900, so the current year is that value plus 1900.
        int nowye = ldtmp.getYear() + 1900;
        // Current nominal age; before the luck start the window begins at entry 0, otherwise at
        // the decade reached, capped at 6. YunYear 2000, now 2035, start age 4: age 36, then (36 -
        // 4) / 10 = 3.
        retCol = nowye - m_info.YunYear + 1;

        if (retCol < m_info.daYunAge)
            m_iYunStart = 0;
        else {
            retCol = (retCol - m_info.daYunAge) / 10;
            if (retCol > 6)
                retCol = 6;
            m_iYunStart = retCol;
        }

        // Pillar derived from the month pillar with stem plus 1 and branch plus 3: month stem 3
        // and branch 3 give stem 4 and branch 6.
        jqx = (m_info.Gz[1] % 10 + 1) % 10;
        jqx1 = (m_info.Gz[1] % 12 + 3) % 12;
        shiTmp = m_yiConn.EncGanZhi((short) jqx, (short) jqx1);
        m_info.tai = (byte) shiTmp;

        // m_info.ming is derived from the month and hour branches; m_set.mGong is not assigned in
        // this class, and when it is 1 the month branch is moved back one step, one more if the
        // birth precedes the middle term, then forward two.
        jqx = m_info.Gz[1] % 12;
        if (m_set.mGong == 1) {
            jqx = (m_info.Gz[1] % 12 - 1) < 1 ? m_info.Gz[1] % 12 - 1 + 12 : m_info.Gz[1] % 12 - 1;
            if (m_dtmpsat < m_zhongQi) {
                jqx -= 1;
                if (jqx < 0)
                    jqx += 12;
            }
            jqx += 2;
        }
        // After this step jqx lies in 1..12, and the next line turns it into (2 - jqx) mod 12; the
        // branch is that plus (4 - hour branch) mod 12. Month branch 3 and hour branch 1: jqx 1,
        // then 1, then 1 + 3 = 4.
        jqx = jqx - 2 < 1 ? jqx - 2 + 12 : jqx - 2;
        jqx = 2 - jqx < 0 ? 2 - jqx + 12 : 2 - jqx;
        shiTmp = 4 - (m_info.Gz[3] % 12);
        shiTmp = jqx + (shiTmp < 0 ? shiTmp + 12 : shiTmp);
        shiTmp = shiTmp % 12;
        // The stem comes from the year stem folded to 0..4 and the branch less 3: year stem 1 and
        // branch 4 give (2 + 1 + 1) mod 10 = 4.
        jqx = m_info.Gz[0] % 10;
        jqx = jqx >= 5 ? jqx - 5 : jqx;
        jqx = (jqx * 2 + 1 + (shiTmp < 3 ? shiTmp + 12 - 3 : shiTmp - 3)) % 10;
        shiTmp = m_yiConn.EncGanZhi((short) jqx, (short) shiTmp);
        m_info.ming = (byte) shiTmp;

        jqx = m_info.Gz[1] % 12;
        if (m_set.mGong == 1) {
            jqx = (m_info.Gz[1] % 12 - 1) < 1 ? m_info.Gz[1] % 12 - 1 + 12 : m_info.Gz[1] % 12 - 1;
            if (m_dtmpsat < m_zhongQi) {
                jqx -= 1;
                if (jqx < 0)
                    jqx += 12;
            }
            jqx += 2;
        }
        jqx = jqx - 2 < 1 ? jqx - 2 + 12 : jqx - 2;
        shiTmp = 10 - (m_info.Gz[3] % 12);
        shiTmp = (shiTmp < 0 ? shiTmp + 12 : shiTmp);
        jqx = (jqx - shiTmp + 24) % 12;
        shiTmp = m_info.Gz[0] % 10;
        shiTmp = shiTmp >= 5 ? shiTmp - 5 : shiTmp;
        shiTmp = (shiTmp * 2 + 1 + (jqx < 3 ? jqx + 12 - 3 : jqx - 3)) % 10;
        shiTmp = m_yiConn.EncGanZhi((short) shiTmp, (short) jqx);
        // If the current date is rejected, Run returns before the board, the chart tables and the
        // bitmap are built.
        if (!GetNowInfo()) {
            return false;
        }
        // Order matters: the board must be filled before Calc_JiuGong_EnergyState marks it, and
        // Get_LiuTiBaZi needs daYunAge, YunYear and m_dynian from the steps above.
        GetSanCaiPan();
        Calc_JiuGong_EnergyState();
        Get_LiuTiBaZi();
        m_scRect.left = 0;
        m_scRect.right = m_scrWid;
        m_scRect.top = 0;
        m_scRect.bottom = m_scrHei;
        // The bitmap is created only once; a later Run with different m_scrWid or m_scrHei changes
        // m_scRect but keeps the earlier bitmap.
        if (m_scBitmap == null || m_scCanvas == null) {
            m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
            m_scCanvas = new Canvas();
            m_scCanvas.setBitmap(m_scBitmap);
        }
        return true;
    }

    /**
     * Builds the four pillar labels, the key stem iYuanMing, the four palace elements, and the
     * stem rows of nine luck entries and ninety yearly entries, from the pillars, daYunAge,
     * YunYear and m_dynian set by Run.
     */
    private void Get_LiuTiBaZi() {
        // The element difference (mod 5) of the hour stem over the day stem, mapped 0..4 to 1, 0,
        // 2, 1, 3, becomes the hour pillar's label.
        m_info.iSiGong[3] = (byte) ((Global.TianGanwxJ[m_info.Gz[3] % 10] - Global.TianGanwxJ[m_info.Gz[2] % 10] + 5) % 5);

        switch (m_info.iSiGong[3]) {
            case 0:
                m_info.iSiGong[3] = 1;
                break;
            case 1:
                m_info.iSiGong[3] = 0;
                break;
            case 2:
                m_info.iSiGong[3] = 2;
                break;
            case 3:
                m_info.iSiGong[3] = 1;
                break;
            case 4:
                m_info.iSiGong[3] = 3;
                break;
        }
        // The other labels follow by rotation, so iSiGong holds each of 0..3 exactly once: hour
        // label 2 gives day 1, month 0 and year 3.
        m_info.iSiGong[2] = (byte) ((m_info.iSiGong[3] + 3) % 4);
        m_info.iSiGong[1] = (byte) ((m_info.iSiGong[3] + 2) % 4);
        m_info.iSiGong[0] = (byte) ((m_info.iSiGong[3] + 1) % 4);

        byte i, ibyte, icur, gwx, gstep, siWx, tgOffset;
        // iGongZhu is the inverse of iSiGong, giving for each label the pillar position that
        // carries it; in the example labels 0..3 map to positions 1, 2, 3, 0. The inner search
        // always breaks because iSiGong is a permutation.
        for (i = 0; i < 4; i++) {
            for (ibyte = 0; ibyte < 4; ibyte++) {
                if (i == m_info.iSiGong[ibyte]) {
                    break;
                }
            }
            m_info.iGongZhu[i] = ibyte;
        }

        tgOffset = 0;
        // The key stem comes from the day stem's element and parity, with the element offset and
        // the parity rule chosen by the day pillar's label.
        gwx = Global.TianGanwxJ[m_info.Gz[2] % 10];
        icur = (byte) (m_info.Gz[2] % 2);
        switch (m_info.iSiGong[2]) {
            case 0:
                // ((element - k) mod 5) * 2 - 1, wrapped to 0..9, is odd for every element; adding
                // one gives the even index after it. Element 2 with label 0: 4 * 2 - 1 = 7, or 8
                // when the day index is odd.
                tgOffset = (byte) ((((gwx - 3 + 5) % 5) * 2 - 1 + 10) % 10);
                if (icur == 1) {
                    tgOffset++;
                    tgOffset %= 10;
                }
                break;
            case 1:
                tgOffset = (byte) ((((gwx - 2 + 5) % 5) * 2 - 1 + 10) % 10);
                if (icur != 1) {
                    tgOffset++;
                    tgOffset %= 10;
                }
                break;
            case 2:
                tgOffset = (byte) ((((gwx - 4 + 5) % 5) * 2 - 1 + 10) % 10);
                if (icur != 1) {
                    tgOffset++;
                    tgOffset %= 10;
                }
                break;
            case 3:
                tgOffset = (byte) ((((gwx - 1 + 5) % 5) * 2 - 1 + 10) % 10);
                if (icur == 1) {
                    tgOffset++;
                    tgOffset %= 10;
                }
                break;
        }
        m_info.iYuanMing = tgOffset;

        // jzwx is fixed, so the offsets for positions 0..3 are 2, 3, 4, 1, and each palace element
        // is the key stem's element plus its offset mod 5: element 0 gives 2, 3, 4, 1.
        int[] jzwx = {1, 0, 2, 3};
        tgOffset = 0;
        for (i = 0; i < 4; i++) {
            switch (jzwx[i]) {
                case 0:
                    tgOffset = 3;
                    break;
                case 1:
                    tgOffset = 2;
                    break;
                case 2:
                    tgOffset = 4;
                    break;
                case 3:
                    tgOffset = 1;
                    break;
            }
            m_info.iSiGongWx[i] = (byte) (((Global.TianGanwxJ[m_info.iYuanMing] + tgOffset) % 5));
        }


        // Same forward/backward rule as the luck start in Run: forward steps the month pillar up,
        // backward steps it down.
        boolean isYang = (m_input.sex && m_info.Gz[0] % 2 == 1) || (!m_input.sex && m_info.Gz[0] % 2 == 0);
        int offset, currentgZhi;
        int[] startTg = new int[4];
        offset = isYang ? 1 : -1;
        for (i = 0; i < 4; i++)
            startTg[i] = m_info.Gz[i] % 10;

        for (i = 1; i <= 9; i++) {
            // Entry i is the month pillar moved i places, kept non-negative by adding 120: month
            // index 3 gives 4..12 forward, or 2, 1, 0, 59 and so on backward.
            currentgZhi = (m_info.Gz[1] + offset * i + 60 * 2) % 60;
            m_info.daYun[i - 1].iGanZhi = (byte) currentgZhi;
            // Each entry covers ten years from the start age; its calendar year is YunYear + age -
            // 1, and values at or below zero are moved one lower.
            int age = m_info.daYunAge + (i - 1) * 10;
            int year = m_info.YunYear + age - 1;
            if (year <= 0) year -= 1;
            m_info.daYun[i - 1].iAge = (byte) age;
            m_info.daYun[i - 1].iYear = (short) year;
        }

        for (i = 0; i < 9; i++) {
            // The element of the branch's main stem (Global.DiBenGan) against the key stem, mapped
            // 0..4 to 2, 3, 0, 1, 2, gives iInd, the pillar position that receives this entry's
            // own stem.
            icur = Global.DiBenGan[(m_info.daYun[i].iGanZhi % 12)];
            gwx = (byte) ((Global.TianGanwxJ[icur] - Global.TianGanwxJ[m_info.iYuanMing] + 5) % 5);
            switch (gwx) {
                case 0:
                    gwx = 2;
                    break;
                case 1:
                    gwx = 3;
                    break;
                case 2:
                    gwx = 0;
                    break;
                case 3:
                    gwx = 1;
                    break;
                case 4:
                    gwx = 2;
                    break;
            }
            m_info.daYun[i].iInd = (byte) gwx;

            icur = (byte) (m_info.daYun[i].iGanZhi % 10);
            ibyte = (byte) startTg[gwx];
            // Walks the four positions round from iInd, writing one stem each. The next position
            // takes the luck stem's element plus the element step between that position's birth
            // stem and the starting birth stem, as an odd index, raised to the following even
            // index when the two birth stems share parity and the luck stem is even, or differ and
            // it is odd.
            for (siWx = 0; siWx < 4; siWx++) {
                m_info.daYun[i].iGan[gwx] = (byte) icur;
                gwx = (byte) ((gwx + 1) % 4);
                gstep = (byte) ((Global.TianGanwxJ[startTg[gwx]] - Global.TianGanwxJ[ibyte] + 5) % 5);
                icur = (byte) ((((Global.TianGanwxJ[m_info.daYun[i].iGanZhi % 10] + gstep) % 5) * 2 - 1 + 10) % 10);
                if (ibyte % 2 == startTg[gwx] % 2) {
                    if ((m_info.daYun[i].iGanZhi % 10) % 2 != 1) {
                        icur += 1;
                        icur %= 10;
                    }
                } else {
                    if ((m_info.daYun[i].iGanZhi % 10) % 2 == 1) {
                        icur += 1;
                        icur %= 10;
                    }
                }
            }
        }

        //算流年干支
        for (i = 0; i < 90; i++) {
            // The first yearly entry falls in the calendar year of the first luck entry and entry
            // i is that year plus i, indexed with the birth year pillar's formula, so DrawBaZi can
            // take ten years per luck column at steps of 10.
            int lnYear = m_info.YunYear + m_dynian - 1;
            m_info.liuNian[i].iGanZhi = (byte) ((lnYear + 897 + 60 * 100 + i) % 60);

            // *** 计算流年天干与元命的五行关系 ***
            siWx = (byte) ((Global.TianGanwxJ[m_info.liuNian[i].iGanZhi % 10] - Global.TianGanwxJ[m_info.iYuanMing] + 5) % 5);
            // The year stem's element relation to the key stem selects a label (0 and 4 both give
            // label 2), and iGongZhu turns it into the pillar position for the year's own stem;
            // the walk below matches the one for luck entries.
            switch (siWx) {
                case 0:
                    gwx = m_info.iGongZhu[2];
                    break;
                case 1:
                    gwx = m_info.iGongZhu[3];
                    break;
                case 2:
                    gwx = m_info.iGongZhu[1];
                    break;
                case 3:
                    gwx = m_info.iGongZhu[0];
                    break;
                case 4:
                    gwx = m_info.iGongZhu[2];
                    break;
            }
            m_info.liuNian[i].iInd = (byte) gwx;

            icur = (byte) (m_info.liuNian[i].iGanZhi % 10);
            ibyte = (byte) startTg[gwx];
            for (siWx = 0; siWx < 4; siWx++) {
                m_info.liuNian[i].iGan[gwx] = (byte) icur;
                gwx = (byte) ((gwx + 1) % 4);
                tgOffset = (byte) ((Global.TianGanwxJ[startTg[gwx]] - Global.TianGanwxJ[ibyte] + 5) % 5);
                icur = (byte) ((((Global.TianGanwxJ[m_info.liuNian[i].iGanZhi % 10] + tgOffset) % 5) * 2 - 1 + 10) % 10);
                if (ibyte % 2 == startTg[gwx] % 2) {
                    if ((m_info.liuNian[i].iGanZhi % 10) % 2 != 1) {
                        icur += 1;
                        icur %= 10;
                    }
                } else {
                    if ((m_info.liuNian[i].iGanZhi % 10) % 2 == 1) {
                        icur += 1;
                        icur %= 10;
                    }
                }
            }
        }
    }

    //大运简单算法
    private void DaYun_JianSuan(double ver, double ver2) {
        // Luck start used when yunLi is 2 or more: counts whole days between the birth day and the
        // neighbouring term (ver is the next term, ver2 the previous) and turns them into an age.
        boolean Flag = true;
        short[] Dat = new short[5];
        double dt1;
        double d2;
        if ((m_input.sex && ((m_info.Gz[0] % 2 == 1))) || (!m_input.sex && ((m_info.Gz[0] % 2 == 0))))
            Flag = true; //阳男,阴女
        else
            Flag = false;
        // The later date is set to 12:20 and the earlier to 12:10, so the difference is a whole
        // day count plus ten minutes and floor returns the calendar-day gap whatever the real
        // times: the same day gives 0, adjacent days 1.
        if (Flag)  //顺运,取下一节令日期与出生日期做差
        {
            m_yiConn.Julian2Cal(ver, Dat);
            Dat[3] = 12;
            Dat[4] = 20;
            dt1 = m_yiConn.Cal2Julian(Dat);
            Dat[0] = Gda2[0];
            Dat[1] = Gda2[1];
            Dat[2] = Gda2[2];
            Dat[3] = 12;
            Dat[4] = 10;
            d2 = m_yiConn.Cal2Julian(Dat);
            d2 = Math.floor((dt1 - d2));
        } else //逆运,取出生日期与上一节令日期做差
        {
            Dat[0] = Gda2[0];
            Dat[1] = Gda2[1];
            Dat[2] = Gda2[2];
            Dat[3] = 12;
            Dat[4] = 20;
            dt1 = m_yiConn.Cal2Julian(Dat);
            m_yiConn.Julian2Cal(ver2, Dat);
            Dat[3] = 12;
            Dat[4] = 10;
            d2 = m_yiConn.Cal2Julian(Dat);
            d2 = Math.floor((dt1 - d2));
        }
        // Up to four days count as 0; beyond that every three days add a year, so 5..7 give 1,
        // 8..10 give 2 and 20 gives 6, and one more is added below as the nominal age.
        int iyear = (int) d2;
        if (iyear <= 4)
            iyear = 0;
        else {
            iyear = (iyear - 5) / 3;
            iyear += 1;
        }
        // yunLi 2 counts from the Gregorian birth year, larger values from the lunar one.
        if (m_set.yunLi == 2) {
            iyear = iyear + 1;
            m_dynian = (short) (iyear);
            m_info.daYunAge = (byte) m_dynian;
            m_info.YunYear = Gda[0];
        } else {
            iyear = iyear + 1;
            m_dynian = (short) (iyear);
            m_info.daYunAge = (byte) m_dynian;
            m_info.YunYear = Nda[0];
        }
        // Only the start year is known, so month and day are set to 1.
        m_info.yunDate[0] = (short) (m_info.YunYear + m_info.daYunAge - 1);
        m_info.yunDate[1] = 1;
        m_info.yunDate[2] = 1;
    }

    //获得现在信息
    private boolean GetNowInfo() {
        // Repeats the birth-date steps of DateConvert and Run for m_input.nowDate, which is read
        // only as Gregorian, storing dates and four pillars in m_info.now, and sets now.yinYang,
        // the direction flag for GetSanCaiPan.
        int jqx, jqx1;
        int shiTmp;
        short[] Gdatmp = new short[5];
        StringBuffer lpszMsg = new StringBuffer();
        short[][] lrzychu = new short[3][5];
        m_errMsg = "";
        lpszMsg.setLength(0);
        if (!m_yiConn.ChkDate(m_input.nowDate)) {
            m_errMsg = "不存在这个日期";
            return false;
        }
        for (int i = 0; i < 5; i++)
            m_info.now.Gda[i] = m_input.nowDate[i];
        for (int i = 0; i < 5; i++)
            m_info.now.Gda2[i] = m_info.now.Gda[i];
        m_info.now.dtmpsat = m_yiConn.Cal2Julian(m_info.now.Gda2);
        // The local-time adjustment is applied to now.Gda as for the birth date.
        if (m_set.iDate > 0) {
            m_yiConn.DateConvert(m_input.jingdu, m_info.now.Gda, m_set.iDate);
        }
        for (int i = 0; i < 5; i++)
            Gdatmp[i] = m_info.now.Gda[i];
        if (m_info.now.Gda[3] == 23 && m_set.zishi < 2)
            m_yiConn.IncDay(Gdatmp);
        if (Gdatmp[0] < -4713 || Gdatmp[0] > 9999) {
            m_errMsg = "公、农历正常转换年份在-4713到9999之间";
            return false;
        }
        // now.nlrun is the leap flag of the current lunar date and drives the prefix in the board
        // header.
        m_info.now.nlrun = m_yiConn.Gong_Nong(Gdatmp, m_info.now.Nda);
        //第二步，排年干支
        //先算出今年立春所在的公历日期
        m_yiConn.GetJieQiDate(m_info.now.Gda2[0], (short) 2, true, Gdatmp);
        double dlljieqitmp = m_yiConn.Cal2Julian(Gdatmp);
        int jqx3 = Gdatmp[0];
        // Same year-boundary rule and index formula as the birth year pillar.
        if (m_info.now.dtmpsat < dlljieqitmp)
            jqx3--;
        jqx3 += 897;
        m_info.now.Gz[0] = (short) ((jqx3 + 60 * 100) % 60);
        //第三步，排月干支
        jqx = m_yiConn.GetYue_SanJieQi(m_info.now.Gda2, lrzychu);
        // Same stem base and month offset as Run's month pillar.
        jqx1 = m_info.now.Gz[0] % 10;
        if (jqx1 == 0)
            jqx1 = 10;
        jqx1 = jqx1 > 5 ? jqx1 - 5 : jqx1;
        jqx1 = (jqx1 * 2 + 1) % 10;
        jqx -= 3;
        if (jqx < 0)
            jqx += 12;
        jqx1 = (jqx1 + jqx) % 10;
        jqx3 = (jqx + 3) % 12;

        m_info.now.Gz[1] = m_yiConn.EncGanZhi((short) jqx1, (short) jqx3);
        //第四步，排日干支
        m_info.now.Gz[2] = (short) m_yiConn.GetRiZhu(m_info.now.Gda);
        if (m_info.now.Gda[3] == 23 && m_set.zishi < 2)
            m_info.now.Gz[2] = (short) ((m_info.now.Gz[2] + 1) % 60);
        int rgan = m_info.now.Gz[2] % 10;
        shiTmp = m_info.now.Gda[3];
        if (rgan == 0)
            rgan = 5;
        // The hour pillar follows Run exactly, including the zishi 1 and 2 shifts at hour 23.
        if (shiTmp % 2 == 1) {
            shiTmp += 1;
            shiTmp = shiTmp % 24;
        }
        jqx = (rgan * 2 - 1 + shiTmp / 2) % 10;
        jqx1 = (1 + (shiTmp / 2)) % 12;
        jqx3 = m_yiConn.EncGanZhi((short) jqx, (short) jqx1);
        //      	23点时按子时设置调整时柱。
        if (m_info.now.Gda[3] == 23 && m_set.zishi == 1) {
            jqx3 = jqx3 - 12;
            jqx3 = (jqx3 + 60) % 60;
        } else if (m_info.now.Gda[3] == 23 && m_set.zishi == 2) {
            jqx3 = jqx3 + 12;
            jqx3 = jqx3 % 60;
        }
        m_info.now.Gz[3] = (short) jqx3;

        double VerS, VerE;
        // now.yinYang is false when the current moment lies between the terms returned for indices
        // 6 and 12 of the adjusted current year, true otherwise; GetSanCaiPan turns it into steps
        // of +1 or -1.
        m_yiConn.GetJieQiDate(m_info.now.Gda[0], (short) 6, false, Gdatmp);
        VerS = m_yiConn.Cal2Julian(Gdatmp);
        m_yiConn.GetJieQiDate(m_info.now.Gda[0], (short) 12, false, Gdatmp);
        VerE = m_yiConn.Cal2Julian(Gdatmp);
        if (m_info.now.dtmpsat >= VerS && m_info.now.dtmpsat < VerE)
            m_info.now.yinYang = false;
        else
            m_info.now.yinYang = true;
        return true;
    }

    // 排三才盘
    private void GetSanCaiPan() {
        // Fills every palace of m_info.now.gong: earth stems and branch (diYi), human stems
        // (renYi), spirit index (tianYi), gate (men), outer stems (waiYi), horse and void marks.
        // It reads the birth day pillar, the current pillars and now.yinYang, and must run before
        // Calc_JiuGong_EnergyState.
        byte[] ZhiToShun = {6, 1, 8, 8, 3, 4, 4, 0, 2, 2, 7, 6};  // 十二地支在排布顺序中的起点
        // GongShunXu is a permutation of 0..8, so the nine-step loop writes each palace once;
        // TianYiShun lists the eight outer palaces in ring order without 4, and every later
        // rotation walks this ring.
        byte[] GongShunXu = {1, 7, 2, 3, 0, 4, 8, 5, 6};
        byte[] TianYiShun = {0, 1, 2, 5, 8, 7, 6, 3};
        byte[] RenYiShun = {1, 5, 2, 7, 0, 0, 4, 3, 6};
        byte[] Men = {4, 0, 2, 7, 6, 1, 8, 3};
        byte Shun;
        byte GPos;
        byte diyi;
        int ig0;//干支六十轮回控制，
        int i, j, k;
        int w;
        // Steps go forward through the sixty cycle when yinYang is true, backward otherwise.
        if (m_info.now.yinYang)
            Shun = 1;
        else
            Shun = -1;

        // The earth plate starts from the birth day pillar at the palace reached from the current
        // hour branch; each following palace in GongShunXu order gets the next or previous index.
        ig0 = m_info.Gz[2];
        GPos = ZhiToShun[m_info.now.Gz[3] % 12];
        for (i = 0; i < 9; i++) {
            k = GongShunXu[GPos];
            m_info.now.gong[k].diYi[0] = (byte) (ig0 % 10);
            // The second stem is set to 10, outside the 0..9 stem range; the board indexes
            // Global.Tiangan with it and tests outer stems against it.
            m_info.now.gong[k].diYi[1] = 10;
            m_info.now.gong[k].diYi[2] = (byte) (ig0 % 12);
            GPos = (byte) ((GPos + 1) % 9);
            ig0 = (short) ((ig0 + Shun + 60) % 60);
        }
        // After nine steps ig0 is the tenth index; its stem becomes the centre's second stem, and
        // palaces 2 and 8 take the centre's first and second stems as their second ones.
        m_info.now.gong[4].diYi[1] = (byte) (ig0 % 10);
        m_info.now.gong[2].diYi[1] = m_info.now.gong[4].diYi[0];
        m_info.now.gong[8].diYi[1] = m_info.now.gong[4].diYi[1];

        j = 0;
        // GongShunXu[ZhiToShun[b]] equals ZhiToGong[b] for every branch b and is never 4, so the
        // ring search always finds a position j below 8.
        GPos = GongShunXu[ZhiToShun[m_info.now.Gz[2] % 12]];
        for (j = 0; j < 8; j++) {
            if (GPos == TianYiShun[j])
                break;
        }
        // Human plate: find the outer palace whose earth stems include the current month stem,
        // then rotate the earth ring so the stems of the day-branch palace (ring position j) land
        // there, both walks going the same way round.
        ig0 = m_info.now.Gz[1];
        ig0 = ig0 % 10;
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue;
            if (m_info.now.gong[i].diYi[0] == ig0 || m_info.now.gong[i].diYi[1] == ig0) {
                break;
            }
        }
        for (k = 0; k < 8; k++) {
            if (i == TianYiShun[k])
                break;
        }
        for (w = 0; w < 8; w++) {
            m_info.now.gong[TianYiShun[k]].renYi[0] = m_info.now.gong[TianYiShun[j]].diYi[0];
            m_info.now.gong[TianYiShun[k]].renYi[1] = m_info.now.gong[TianYiShun[j]].diYi[1];
            j = (j + 1) % 8;
            k = (k + 1) % 8;
        }

        // Spirits: start at the outer palace whose human stems include the current hour stem and
        // give consecutive labels from RenYiShun[ZhiToShun[hour branch]], wrapping at 8, walking
        // the ring against its order when yinYang is true.
        ig0 = m_info.now.Gz[3];
        ig0 = ig0 % 10;
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue;
            if (m_info.now.gong[i].renYi[0] == ig0 || m_info.now.gong[i].renYi[1] == ig0) {
                break;
            }
        }
        for (k = 0; k < 8; k++) {
            if (i == TianYiShun[k])
                break;
        }
        diyi = RenYiShun[ZhiToShun[m_info.now.Gz[3] % 12]];

        Shun = m_info.now.yinYang ? (byte) -1 : (byte) 1;
        j = diyi;
        for (w = 0; w < 8; w++) {
            m_info.now.gong[TianYiShun[k]].tianYi = (byte) j;
            k = (k + Shun + 8) % 8;
            j = (j + 1) % 8;
        }
        ig0 = m_info.now.Gz[3];
        ig0 = ig0 % 10;
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue;
            if (m_info.now.gong[i].renYi[0] == ig0 || m_info.now.gong[i].renYi[1] == ig0) {
                break;
            }
        }
        for (k = 0; k < 8; k++) {
            if (i == TianYiShun[k])
                break;
        }
        // ZhiToShun never yields 5, the one value missing from Men, so the search finds j; the
        // eight gate values from Men[j] onward are laid forward round the ring from the hour-stem
        // palace.
        diyi = ZhiToShun[m_info.now.Gz[2] % 12];
        for (j = 0; j < 8; j++) {
            if (diyi == Men[j])
                break;
        }
        for (w = 0; w < 8; w++) {
            m_info.now.gong[TianYiShun[k]].men = Men[j];
            k = (k + 1) % 8;
            j = (j + 1) % 8;
        }

        // Outer plate: from the day-branch palace (ring position j) onward, copy the earth stems
        // of the ring starting at the palace whose earth stems include the current hour stem.
        diyi = GongShunXu[ZhiToShun[m_info.now.Gz[2] % 12]];
        for (j = 0; j < 8; j++) {
            if (diyi == TianYiShun[j])
                break;
        }
        ig0 = m_info.now.Gz[3];
        ig0 = ig0 % 10;
        for (k = 0; k < 9; k++) {
            if (k == 4)
                continue;
            if (m_info.now.gong[k].diYi[0] == ig0 || m_info.now.gong[k].diYi[1] == ig0) {
                break;
            }
        }
        for (i = 0; i < 8; i++) {
            if (k == TianYiShun[i])
                break;
        }
        for (w = 0; w < 8; w++) {
            m_info.now.gong[TianYiShun[j]].waiYi[0] = m_info.now.gong[TianYiShun[i]].diYi[0];
            m_info.now.gong[TianYiShun[j]].waiYi[1] = m_info.now.gong[TianYiShun[i]].diYi[1];
            j = (j + 1) % 8;
            i++;
            i = i % 8;
        }

        // 驿马
        switch (m_info.now.Gz[3] % 12) {
            // Horse: the hour branch's group of three picks branch 6, 3, 0 or 9; ZhiToGong puts
            // these on corner palaces 0, 6, 8 and 2, and each is divisible by 3, so this step sets
            // ma[1].
            case 0:
            case 4:
            case 8:
                j = 6;
                break;
            case 1:
            case 5:
            case 9:
                j = 3;
                break;
            case 2:
            case 6:
            case 10:
                j = 0;
                break;
            case 3:
            case 7:
            case 11:
                j = 9;
                break;
        }

        k = ZhiToGong[j];
        j = j % 3;
        switch (j) {
            case 0:
                m_info.now.gong[k].ma[1] = 1;
                break;
            case 1:
                m_info.now.gong[k].ma[0] = 1;
                break;
            case 2:
                m_info.now.gong[k].ma[0] = 1;
                break;
        }

        //空亡
        for (w = 0; w < 2; w++) {
            // Void: i is the hour pillar minus one (0 wraps to 59); its decade gives branch 11 - 2
            // * decade and the branch after it. Hour index 15: i 14, branches 9 and 10; hour index
            // 0: i 59, branches 1 and 2.
            i = m_info.now.Gz[3] - 1;
            i = i < 0 ? i + 60 : i;
            j = 11 - (i / 10) * 2;
            j = w == 1 ? (j + 1) % 12 : j;
            k = ZhiToGong[j];
            // A branch divisible by 3 marks slot 1 of its palace, any other branch slot 0;
            // Draw_JiuGongPan draws the two slots on different sides of the palace.
            j = j % 3;
            switch (j) {
                case 0:
                    m_info.now.gong[k].kongWang[1] = 1;
                    break;
                case 1:
                    m_info.now.gong[k].kongWang[0] = 1;
                    break;
                case 2:
                    m_info.now.gong[k].kongWang[0] = 1;
                    break;
            }
        }


    }

    public void Calc_JiuGong_EnergyState() {
        // Sets the colour flags that Draw_JiuGongPan uses as indices into its colour table: men_s
        // 1, renYi_s 2, diYi_s[2] 3 and tianYi_s 4. This method only sets flags and never clears
        // them.
        int i, j = 0, k, xWx = 0, cWx = 0;
        //八门与所落宫的五行生克
        for (i = 0; i < 9; i++) {
            if (i == 4) continue;
            // Gate element minus palace element, mod 5; a difference of 3 flags the gate. Palace 0
            // (number 4, element 1) with gate 2 (element 3) gives 2, so no flag.
            xWx = GongWx[JiugongN[i] % 9];
            cWx = MenWx[m_info.now.gong[i].men % 9];
            cWx -= xWx;
            if (cWx < 0) cWx += 5;
            if (cWx == 3)
                m_info.now.gong[i].men_s = 1;
        }

        //天地人神煞
        for (i = 0; i < 9; i++)  //
        {
            //主星吉凶
            if (i == 0 || i == 2 || i == 6 || i == 8) {
                // Corner palaces compare their two human stems with three values each; 100 lies
                // outside any stem value, so in palaces 0 and 2 only two values can match.
                switch (i) {
                    case 0:
                        xWx = 8;
                        cWx = 9;
                        j = 100;
                        break;
                    case 2:
                        xWx = 100;
                        cWx = 1;
                        j = 0;
                        break;
                    case 6:
                        xWx = 7;
                        cWx = 6;
                        j = 4;
                        break;
                    case 8:
                        xWx = 2;
                        cWx = 3;
                        j = 5;
                        break;
                }
                for (k = 0; k < 2; k++) {
                    if (xWx == m_info.now.gong[i].renYi[k] || cWx == m_info.now.gong[i].renYi[k] || j == m_info.now.gong[i].renYi[k])
                        m_info.now.gong[i].renYi_s[k] = 2;
                }
            }
        }
        //地之吉凶
        for (i = 0; i < 9; i++) {
            // Edge palaces test the earth branch against one or two values, again with 100
            // matching nothing, and flag it for the boxed drawing.
            if (i == 1 || i == 3 || i == 5 || i == 7) {
                switch (i) {
                    case 1:
                        xWx = 10;
                        cWx = 1;
                        break;
                    case 3:
                        xWx = 10;
                        cWx = 100;
                        break;
                    case 5:
                        xWx = 7;
                        cWx = 4;
                        break;
                    case 7:
                        xWx = 7;
                        cWx = 100;
                        break;
                }
                if (xWx == m_info.now.gong[i].diYi[2] || cWx == m_info.now.gong[i].diYi[2]) {
                    m_info.now.gong[i].diYi_s[2] = 3;
                }
            }
        }
        //天盘吉凶
        for (i = 0; i < 9; i++) {
            if (i == 4) continue;
            // Outer palaces whose spirit is 0, 2 or 4 and whose earth branch is 0, 2, 4, 7 or 10
            // get flag 4.
            if (m_info.now.gong[i].tianYi == 0 || m_info.now.gong[i].tianYi == 2 || m_info.now.gong[i].tianYi == 4) {
                if (m_info.now.gong[i].diYi[2] == 0 || m_info.now.gong[i].diYi[2] == 2 || m_info.now.gong[i].diYi[2] == 4 ||
                        m_info.now.gong[i].diYi[2] == 7 || m_info.now.gong[i].diYi[2] == 10)
                    m_info.now.gong[i].tianYi_s = 4;
            }
        }

    }

    /**
     * Paints the board into canvas: a header with birth and current dates and both sets of four
     * pillars, then a square 3x3 grid with each palace's contents, outer stems and marks around
     * its edges, and two footer lines. It reads m_info, Gda2, Nda and m_input, so Run must have
     * filled them.
     */
    public void Draw_JiuGongPan(Canvas canvas, int scrnWid, int ScrnHei, Paint paint) {
        Rect renyiRect = new Rect();
        Rect RectPantmp = new Rect();
        Rect fontRect = new Rect();
        int iColor[] = new int[5];
        int iDtmp, jushu;

        // Colour table indexed by the flag fields: 0 black, 1 red, 2 a gold tone, 3 grey, 4 green.
        iColor[0] = Color.BLACK;
        iColor[1] = Color.RED;
        iColor[2] = Color.rgb(180, 141, 60);
        iColor[3] = Color.rgb(128, 128, 128);
        iColor[4] = Color.rgb(0, 175, 80);

        StringBuffer str;
        //填充颜色设定
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);
        Typeface myfont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(myfont);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
        //计算中文汉字的高度和宽度
        paint.getTextBounds("国", 0, 1, fontRect);
        // The glyph width is stored in fonthei and its height in fontwid; the header layout below
        // uses them under these names.
        int fonthei = fontRect.width();
        int fontwid = fontRect.height();
        int distHei = (int) (fontwid / 3);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        //绘制公、农历信息
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        RectPantmp.left = 0;
        RectPantmp.right = scrnWid;
        RectPantmp.top = 0;
        // The header holds four rows, each a glyph height plus a third of it.
        RectPantmp.bottom = (fontwid + distHei) * 4;
        String s1, s2;
        // Both branches format Gda2, so the header shows the dates as entered, before local-time
        // adjustment.
        if (m_input.nlorgl) {
            s1 = String.format("%04d-%02d-%02d %02d:%02d", Gda2[0], Gda2[1], Gda2[2], Gda2[3], Gda2[4]);
            s2 = String.format("%04d-%02d-%02d %02d:%02d", m_info.now.Gda2[0], m_info.now.Gda2[1], m_info.now.Gda2[2], m_info.now.Gda2[3], m_info.now.Gda2[4]);
        } else {
            s1 = String.format("%04d-%02d-%02d %02d:%02d", Gda2[0], Gda2[1], Gda2[2], Gda2[3], Gda2[4]);
            s2 = String.format("%04d-%02d-%02d %02d:%02d ", m_info.now.Gda2[0], m_info.now.Gda2[1], m_info.now.Gda2[2], m_info.now.Gda2[3], m_info.now.Gda2[4]);
        }

        str = new StringBuffer();
        str.setLength(0);
        String s = String.format("%s年", m_yiConn.NumToHz(Nda[0]));
        str.append(s);
        s = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
        // Lunar text: month 1 has its own label, the leap prefix follows nlrun, and days up to 10
        // get a prefix before the numeral.
        if (Nda[1] == 1) s = "正月 ";
        str.append(m_input.nlrun ? "闰" + s : s);
        s = String.format("%s", m_yiConn.NumToHz(Nda[2]));
        str.append(Nda[2] <= 10 ? "初" + s : s);

        StringBuffer str1 = new StringBuffer();
        str1.setLength(0);
        s = String.format("%s年", m_yiConn.NumToHz(m_info.now.Nda[0]));
        str1.append(s);
        s = String.format("%s月", m_yiConn.NumToHz(m_info.now.Nda[1]));
        if (m_info.now.Nda[1] == 1) s = "正月";
        str1.append(m_info.now.nlrun ? "闰" + s : s);
        str1.append(m_info.now.Nda[2] > 10 ? String.format("%s", m_yiConn.NumToHz(m_info.now.Nda[2])) : String.format("初%s", m_yiConn.NumToHz(m_info.now.Nda[2])));
        // The header is two columns by four rows, and text sits on a baseline centred vertically
        // in its row.
        int QuadWid = RectPantmp.width() / 2;  // 每一格的宽度。

        int QuadHei = RectPantmp.height() / 4; // 每一格的高度。
        int HangQi = (QuadHei - fontwid) / 2;       // 第一行空多大。
        paint.setColor(Color.BLACK);

        canvas.drawText(s1, 0 + 1, 0 + HangQi + fontwid, paint);
        canvas.drawText(str.toString(), 0 + 1, 0 + HangQi + fontwid + QuadHei, paint);
        canvas.drawText(s2, 0 + QuadWid + 1, 0 + HangQi + fontwid, paint);
        canvas.drawText(str1.toString(), 0 + QuadWid + 1, 0 + HangQi + fontwid + QuadHei, paint);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        //绘制命主的四柱干支
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        int GzTop = (fontwid + distHei) * 2;
        // Pillars use tenths of the width: column 0 holds the sex label and columns 1..4 the
        // pillars, stem above branch; the current pillars repeat this layout offset by half the
        // width.
        QuadWid = RectPantmp.width() / 10;  // 每一格的宽度。
        int QZX = (QuadWid - fonthei) / 2;  // 干支在格子里的横向偏移。
        paint.setColor(Color.RED);
        canvas.drawText(m_input.sex ? "(乾)" + "" : "(坤)" + "", RectPantmp.left + QZX, GzTop + fontwid, paint);
        for (int i = 0; i < 4; i++) {
            canvas.drawText(Global.Tiangan[m_info.Gz[i] % 10], QuadWid * (i + 1) + QZX, GzTop + fontwid, paint);
            canvas.drawText(Global.Dizhi[m_info.Gz[i] % 12], QuadWid * (i + 1) + QZX, GzTop + fontwid + fontwid + distHei, paint);

        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //绘制当前日期的干支年月日时，
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        paint.setColor(Color.BLUE);

        canvas.drawText("(节)", RectPantmp.left + QZX + RectPantmp.width() / 2, GzTop + fontwid, paint);
        for (int i = 0; i < 4; i++) {
            canvas.drawText(Global.Tiangan[m_info.now.Gz[i] % 10], QuadWid * (i + 1) + QZX + RectPantmp.width() / 2, GzTop + fontwid, paint);
            canvas.drawText(Global.Dizhi[m_info.now.Gz[i] % 12], QuadWid * (i + 1) + QZX + RectPantmp.width() / 2, GzTop + fontwid + fontwid + distHei, paint);

        }

        // The grid starts below six header rows, inset two glyph widths on each side, and is made
        // square from the smaller of its width and the remaining height less two glyph heights:
        // width 600 with 900 left gives a 600-pixel square.
        RectPantmp.top = (fontwid + distHei) * 6;
        RectPantmp.bottom = ScrnHei;
        RectPantmp.left = fonthei * 2;
        RectPantmp.right = scrnWid - RectPantmp.left;
        if (RectPantmp.height() - fontwid * 2 < RectPantmp.width())
            RectPantmp.bottom = RectPantmp.height() - fontwid * 2 + RectPantmp.top;
        else RectPantmp.bottom = RectPantmp.width() + RectPantmp.top;
        //画九宫外框
        float oldFontSize = paint.getStrokeWidth();
        paint.setStrokeWidth((float) (fonthei / 10));
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(RectPantmp, paint);
        paint.setStyle(Paint.Style.FILL);
        // 画九宫格线
        jushu = RectPantmp.width() / 3;
        QuadHei = RectPantmp.height() / 3;
        int l, r, t, b;
        l = RectPantmp.left + jushu;
        t = RectPantmp.top;
        b = RectPantmp.bottom;
        canvas.drawLine(l, t, l, b, paint);
        l = l + jushu;
        canvas.drawLine(l, t, l, b, paint);
        l = RectPantmp.left;
        r = RectPantmp.right;
        t = RectPantmp.top + QuadHei;
        canvas.drawLine(l, t, r, t, paint);
        t = t + QuadHei;
        canvas.drawLine(l, t, r, t, paint);
        paint.setStrokeWidth(oldFontSize);

        myfont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(myfont);
        // Grid text is six units larger than the base size, so its metrics are measured again.
        paint.setTextSize(m_fontSize + 6);
        paint.setColor(Color.BLACK);
        //计算中文汉字的高度和宽度
        paint.getTextBounds("国", 0, 1, fontRect);
        int fontWid = fontRect.width();
        int fontHei = fontRect.height();
        int distnHei = fontHei / 4; // 每一排之间的空隙。
        int nameWid = fontWid / 3;  // 两个干之间的间隔。
        // Each palace is split into a 3x3 layout: top row spirit left and gate right, middle row
        // the two human stems, bottom row the two earth stems with the branch on the right.
        int renyiWid = jushu / 3;
        int renyiHei = QuadHei / 3;
        l = RectPantmp.left;
        t = RectPantmp.top;
        for (int iGong = 0; iGong < 9; iGong++) {
            renyiRect.left = (iGong % 3) * jushu + l;
            renyiRect.top = (iGong / 3) * QuadHei + t;

            // The centre palace shows only its earth stems: the second at top right, the first at
            // bottom right, and the middle row stays empty.
            if (iGong == 4) {
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].diYi[1]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[1]]);
                canvas.drawText(str.toString(), renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
                renyiRect.top += renyiHei;
            } else {
                //画天神，与八门所到之门、宫
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", ChTianShen[m_info.now.gong[iGong].tianYi]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].tianYi_s]);
                canvas.drawText(str.toString(), renyiRect.left + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

                str = new StringBuffer();
                str.setLength(0);

                s = String.format("%s", BamenB[m_info.now.gong[iGong].men]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].men_s]);
                canvas.drawText(str.toString(), renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

                renyiRect.top += renyiHei;
            }
            //画人盘信息
            if (iGong == 4) {
                renyiRect.top += renyiHei;
            } else {
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].renYi[0]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].renYi_s[0]]);
                canvas.drawText(str.toString(), renyiRect.left + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].renYi[1]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].renYi_s[1]]);
                canvas.drawText(str.toString(), renyiRect.left + (renyiWid - fontWid) / 2 + (fontWid + nameWid), renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
                renyiRect.top += renyiHei;
            }
            //画地盘信息
            if (iGong == 4) {
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].diYi[0]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[0]]);
                canvas.drawText(str.toString(), renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
            } else {
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].diYi[0]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[0]]);
                canvas.drawText(str.toString(), renyiRect.left + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
                str = new StringBuffer();
                str.setLength(0);
                s = String.format("%s", Global.Tiangan[m_info.now.gong[iGong].diYi[1]]);
                str.append(s);

                paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[1]]);
                canvas.drawText(str.toString(), renyiRect.left + (renyiWid - fontWid) / 2 + (fontWid + nameWid), renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

                // An unflagged branch is drawn as plain text; a flagged one is drawn white on a
                // box in its flag colour, padded by a quarter glyph width.
                if (m_info.now.gong[iGong].diYi_s[2] == 0) {
                    str = new StringBuffer();
                    str.setLength(0);
                    s = String.format("%s", Global.Dizhi[m_info.now.gong[iGong].diYi[2]]);
                    str.append(s);

                    paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[2]]);
                    canvas.drawText(str.toString(), renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
                } else {
                    Rect rect_tmp = new Rect();
                    int iDtDat;
                    rect_tmp.left = renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2;
                    iDtDat = fontWid / 4;
                    rect_tmp.left -= iDtDat;
                    rect_tmp.right = rect_tmp.left + fontWid;
                    rect_tmp.right += iDtDat * 2.5;
                    rect_tmp.top = renyiRect.top + (renyiHei - fontHei) / 2;
                    rect_tmp.top -= iDtDat;
                    rect_tmp.bottom = rect_tmp.top + fontHei;
                    rect_tmp.bottom += iDtDat * 2.5;
                    paint.setColor(iColor[m_info.now.gong[iGong].diYi_s[2]]);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rect_tmp, paint);

                    paint.setColor(Color.WHITE);
                    str = new StringBuffer();
                    str.setLength(0);
                    s = String.format("%s", Global.Dizhi[m_info.now.gong[iGong].diYi[2]]);
                    str.append(s);
                    canvas.drawText(str.toString(), renyiRect.left + renyiWid + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
                }
            }
        }
        // 马、空亡及外盘的绘制
        TNowInfo now = m_info.now;
        // Outer stems and marks are drawn outside the grid beside each outer palace: left of the
        // left column, above the top row, right of the right column, below the bottom row. Horse
        // marks appear only beside corner palaces, the only ones GetSanCaiPan marks.
        renyiRect.left = RectPantmp.left;
        renyiRect.top = RectPantmp.top;
        if (now.gong[0].ma[0] == 1 || now.gong[0].ma[1] == 1) {
            paint.setColor(Color.BLACK);
            canvas.drawText("马", renyiRect.left - fontWid / 2 - fontWid, renyiRect.top - distnHei - fontHei + fontHei, paint);
        }
        if (now.gong[0].kongWang[1] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2, renyiRect.top - distnHei - fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (now.gong[0].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left - distnHei - fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[0].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[0].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);
        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[0].waiYi[1]]);
        str.append(s);
        paint.setColor(iColor[now.gong[0].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);

        renyiRect.left = RectPantmp.left + jushu;
        renyiRect.top = RectPantmp.top;
        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[1].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[1].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top - distnHei - fontHei + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[1].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[1].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left + renyiWid + (renyiWid - fontWid) / 2 + (fontWid + nameWid), renyiRect.top - distnHei - fontHei + fontHei, paint);

        //空亡
        if (now.gong[1].kongWang[0] == 1) {
            int obj_l, obj_t;
            // The void circle of the top middle palace moves to its right third when its second
            // outer stem is 10.
            if (now.gong[1].waiYi[1] != 10) {
                obj_l = renyiRect.left + (renyiWid - fontHei) / 2 + fontHei / 2;
                obj_t = renyiRect.top - distnHei;
            } else {
                obj_l = renyiRect.left + renyiWid + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2;
                obj_t = renyiRect.top - distnHei;
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(obj_l, obj_t - fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        renyiRect.left = RectPantmp.left + jushu * 2;
        renyiRect.top = RectPantmp.top;
        if (now.gong[2].ma[0] == 1 || now.gong[2].ma[1] == 1) {
            paint.setColor(Color.BLACK);
            canvas.drawText("马", renyiRect.left + jushu + fontWid / 2, renyiRect.top - distnHei - fontHei + fontHei, paint);
        }
        if (now.gong[2].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2, renyiRect.top - distnHei - fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (now.gong[2].kongWang[1] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + jushu + distnHei + fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[2].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[2].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[2].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[2].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);

        renyiRect.left = RectPantmp.left;
        renyiRect.top = RectPantmp.top + QuadHei;
        if (now.gong[3].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left - distnHei - fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[3].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[3].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[3].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[3].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);
        //右中宫空亡
        renyiRect.left = RectPantmp.left + jushu * 2;
        renyiRect.top = RectPantmp.top + QuadHei;
        if (now.gong[5].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + jushu + distnHei + fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[5].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[5].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[5].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[5].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);
        ///////////////////////////////////////////////////////
        renyiRect.left = RectPantmp.left;
        renyiRect.top = RectPantmp.top + QuadHei * 2;
        if (now.gong[6].ma[0] == 1 || now.gong[6].ma[1] == 1) {
            paint.setColor(Color.BLACK);
            canvas.drawText("马", renyiRect.left - fontWid / 2 - fontWid, renyiRect.top + QuadHei + fontHei / 2 + fontHei, paint);
        }
        if (now.gong[6].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2, renyiRect.top + QuadHei + distnHei + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (now.gong[6].kongWang[1] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left - distnHei - fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[6].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[6].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[6].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[6].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left - distnHei - fontWid, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);

        renyiRect.left = RectPantmp.left + jushu;
        renyiRect.top = RectPantmp.top + QuadHei * 2;

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[7].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[7].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left + renyiWid + (renyiWid - fontWid) / 2, renyiRect.top + QuadHei + distnHei + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[7].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[7].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left + renyiWid + (renyiWid - fontWid) / 2 + (fontWid + nameWid), renyiRect.top + QuadHei + distnHei + fontHei, paint);

        if (now.gong[7].kongWang[0] == 1) {
            int iGx = 0;
            int iGy = 0;
            if (now.gong[7].waiYi[1] != 10) {
                iGx = renyiRect.left + (renyiWid - fontHei) / 2 + fontHei / 2;
                iGy = renyiRect.top + QuadHei + distnHei + fontHei / 2;
            } else {
                iGx = renyiRect.left + renyiWid + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2;
                iGy = renyiRect.top + QuadHei + distnHei + fontHei / 2;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(iGx, iGy, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        renyiRect.left = RectPantmp.left + jushu * 2;
        renyiRect.top = RectPantmp.top + QuadHei * 2;
        if (now.gong[8].ma[0] == 1 || now.gong[8].ma[1] == 1) {
            paint.setColor(Color.BLACK);
            canvas.drawText("马", renyiRect.left + jushu + fontWid / 2, renyiRect.top + QuadHei + fontHei / 2 + fontHei, paint);
        }
        if (now.gong[8].kongWang[1] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + renyiWid + (renyiWid - fontHei) / 2 + fontHei / 2, renyiRect.top + QuadHei + distnHei + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (now.gong[8].kongWang[0] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(renyiRect.left + jushu + distnHei + fontHei / 2, renyiRect.top + renyiHei * 2 + (renyiHei - fontHei) / 2 + fontHei / 2, fontHei / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        str = new StringBuffer();
        str.setLength(0);
        s = String.format("%s", Global.Tiangan[now.gong[8].waiYi[0]]);
        str.append(s);

        paint.setColor(iColor[now.gong[8].waiYi_s[0]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + fontHei, paint);

        str = new StringBuffer();
        str.setLength(0);
        iDtmp = fontHei;
        iDtmp += distnHei;
        s = String.format("%s", Global.Tiangan[now.gong[8].waiYi[1]]);
        str.append(s);

        paint.setColor(iColor[now.gong[8].waiYi_s[1]]);
        canvas.drawText(str.toString(), renyiRect.left + jushu + distnHei, renyiRect.top + (renyiHei - fontHei) / 2 + iDtmp + fontHei, paint);

        // Two fixed footer strings are centred horizontally below the grid.
        paint.setColor(Color.rgb(255, 144, 0));
        s = "www.chart.example";
        paint.getTextBounds(s, 0, s.length(), fontRect);
        canvas.drawText(s, (scrnWid - fontRect.width()) / 2, RectPantmp.bottom + (int) (fontHei * 1.6) + fontHei, paint);

        s = "三才秘盘  00000000000";
        paint.getTextBounds(s, 0, s.length(), fontRect);
        canvas.drawText(s, (scrnWid - fontRect.width()) / 2, RectPantmp.bottom + (int) (fontHei * 1.6) + (int) (fontHei * 1.5) + fontHei, paint);
    }

    //求日干在某地支上的十二长生位置
    private int jisheng12(int sct1, int sct2) {
        // Stage index 0..11 of a branch for a stem: odd stems count forward from the stem's G12dui
        // entry, even stems backward. Stem 1 (entry 0) with branch 5 gives 5; stem 0 (entry 4)
        // with branch 5 gives -1, wrapped to 11.
        int Gan1 = sct1 % 10;
        int Zhi2 = sct2 % 12;
        int Real_Ret = 0;
        int G12Ret = 0;
        G12Ret = G12dui[Gan1];
        Real_Ret = Gan1 % 2 == 1 ? Zhi2 - G12Ret : G12Ret - Zhi2;

        Real_Ret = Real_Ret < 0 ? Real_Ret + 12 : Real_Ret;
        return Real_Ret;
    }

    //求两干之间的十神序号
    private int Qiulq(int qiugan1, int geizhi) {
        // Ten-god index 0..9 of the second stem against the first: the second is raised by 10 when
        // smaller so the difference is 0..9, and for an even first stem an odd difference is moved
        // up 2. First 2, second 5: 7 - 2 = 5; first 3, second 1: 11 - 3 = 8.
        int gan1 = qiugan1 % 10;
        int gan2 = geizhi % 10;
        int Real_Ret = 0, Fer_Ret = 0;
        Fer_Ret = gan2 < gan1 ? gan2 + 10 : gan2;
        Real_Ret = gan1 % 2 == 0 ? (((Fer_Ret - gan1) % 2 == 1) ? Fer_Ret + 2 : Fer_Ret) : Fer_Ret;
        Real_Ret = (Real_Ret - gan1) % 10;
        return Real_Ret;
    }
    /**
     * Paints the chart top to bottom: header, key stem, pillar labels, ten gods, pillars, twelve
     * stages, palace elements, term boundaries, luck start text, three luck columns from
     * m_iYunStart with ages and years, ten yearly rows and a final year row. Each row advances
     * RectPantmp.top by the current font height, so reordering rows moves every later one.
     */
    private void DrawBaZi(Canvas canvas, int scrnWid, int ScrnHei, Paint paint) {
        int i, j, jqx;
        Rect RectPantmp = new Rect();
        int iDtmp;

        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);

        String s1;

        // Lunar month and day text, built as in the board header.
        s1 = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
        if (Nda[1] == 1) s1 = "正月";
        s1 = "" + (m_input.nlrun ? "闰" + s1 : s1);
        s1 += Nda[2] > 10 ? String.format("%s", m_yiConn.NumToHz(Nda[2])) : String.format("初%s", m_yiConn.NumToHz(Nda[2]));

        int markSize = m_fontSize - 2;
        Typeface myfont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(myfont);
        paint.setTextSize(markSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontHei = metrics.bottom - metrics.top;
        int fontWid = (int) paint.measureText("国");
        int jushu = (int) fontHei / 3;

        // 画图信息
        StringBuffer str = new StringBuffer();
        str.setLength(0);
        String s = m_input.sex ? "乾:" : "坤:";
        str.append(s);
        s = String.valueOf(m_input.name).trim();
        s = s + ",";
        str.append(s);
        j = m_yiConn.GetWeek(Gda);
        i = Gda[0];
        // Years at or below zero are printed one lower, so 0 prints as -1.
        i = i > 0 ? i : i - 1;
        // Without local-time adjustment the date is printed once; otherwise a mode mark and
        // weekday go with the adjusted date, followed by the date as entered in brackets.
        if (m_set.iDate == 0) {
            str.append(String.format("%d-%d-%d %d:%d,", i, Gda[1], Gda[2], Gda[3], Gda[4]));
            str.append(s1);
        } else {
            str.append(m_set.iDate == 1 ? String.format("¤%d-%d-%d %d:%d  %s  ", i, Gda[1], Gda[2], Gda[3], Gda[4], Global.Myweek[j]) : String.format("□%d-%d-%d %d:%d  %s  ", i, Gda[1], Gda[2], Gda[3], Gda[4], Global.Myweek[j]));
            str.append(s1);
            str.append(String.format(" (%d-%d-%d %d:%d)", Gda2[0] > 0 ? Gda2[0] : Gda2[0] - 1, Gda2[1], Gda2[2], Gda2[3], Gda2[4]));
        }

        RectPantmp.left = 1;
        RectPantmp.top = 0;// 目前的上边
        //绘制当前日期信息
        paint.setColor(Color.BLACK);
        canvas.drawText(str.toString(), RectPantmp.left + 3, RectPantmp.top + fontHei, paint);
        RectPantmp.top += (int) fontHei;

        paint.setFakeBoldText(true);
        paint.setColor(Color.BLACK);
        markSize += 2;
        paint.setTextSize(markSize);
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;
        //绘制元命
        canvas.drawText("元命：", RectPantmp.left + 3, RectPantmp.top + fontHei, paint);
        float Wid1 = paint.measureText("元命：");
        s1 = Global.Tiangan[m_info.iYuanMing];
        paint.setColor(Color.RED);
        canvas.drawText(s1, RectPantmp.left + 3 + Wid1, RectPantmp.top + fontHei, paint);
        RectPantmp.top += (int) fontHei;

        RectPantmp.left = 0;
        int QuadWid = scrnWid / 4;

        //处理四宫
        markSize += 1;
        paint.setTextSize(markSize);
        paint.setColor(Color.rgb(0, 128, 0));
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;
        // Each of the four columns is a quarter of the width, and every text is centred in its
        // column.
        for (j = 0; j < 4; j++) {
            s = String.format("%s宫", ChSiGong[m_info.iSiGong[j]]);
            Wid1 = (QuadWid - paint.measureText(s)) / 2.0F;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            RectPantmp.left += QuadWid;
        }
        RectPantmp.top = (int) (RectPantmp.top + fontHei);

        //处理十神
        paint.setFakeBoldText(false);
        markSize -= 1;
        paint.setTextSize(markSize);
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;
        paint.setColor(Color.BLUE);
        RectPantmp.left = 0;
        for (j = 0; j < 4; j++) {
            // The day pillar gets a fixed word; the 12 passed for it is not used as an index.
            int l6 = j == 2 ? 12 : Qiulq(m_info.Gz[2], m_info.Gz[j]);
            s = j == 2 ? "日" : Shisheng[l6];
            Wid1 = (QuadWid - paint.measureText(s)) / 2.0F;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            RectPantmp.left += QuadWid;
        }

        RectPantmp.top = (int) (RectPantmp.top + fontHei);
        paint.setFakeBoldText(true);
        paint.setColor(Color.RED);
        //        	画天干地支
        markSize += 6;
        paint.setTextSize(markSize);
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;

        RectPantmp.left = 0;
        for (j = 0; j < 4; j++) {
            s = String.format("%s", Global.Tiangan[m_info.Gz[j] % 10]);
            Wid1 = ((float) QuadWid - paint.measureText(s)) / 2;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            s = String.format("%s", Global.Dizhi[m_info.Gz[j] % 12]);
            Wid1 = ((float) QuadWid - paint.measureText(s)) / 2;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei + fontHei, paint);
            RectPantmp.left += QuadWid;
        }

        RectPantmp.top = (int) (RectPantmp.top + fontHei * 2);
        paint.setFakeBoldText(false);
        paint.setColor(Color.BLUE);
        markSize -= 6;
        paint.setTextSize(markSize);
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;

        //画十二长生
        RectPantmp.left = 0;
        for (j = 0; j < 4; j++) {
            // Stage of each pillar's branch relative to the day stem.
            int z12 = jisheng12(m_info.Gz[2] % 10, m_info.Gz[j] % 12);
            s = G12[z12];
            Wid1 = (QuadWid - paint.measureText(s)) / 2.0F;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            RectPantmp.left += QuadWid;
        }

        //画宫位五行
        RectPantmp.top = (int) (RectPantmp.top + fontHei);
        paint.setColor(Color.BLACK);
        RectPantmp.left = 0;
        for (j = 0; j < 4; j++) {
            s = Global.WuxingJ[m_info.iSiGongWx[j]];
            Wid1 = (QuadWid - paint.measureText(s)) / 2.0F;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            RectPantmp.left += QuadWid;
        }
        /////////////////////////////////////////////////////////////////////////////////////
        //画节气时间
        /////////////////////////////////////////////////////////////////////////////////////
        RectPantmp.top = (int) (RectPantmp.top + fontHei);
        RectPantmp.left = 1;

        markSize -= 2;
        paint.setTextSize(markSize);
        paint.setColor(Color.BLACK);
        metrics = paint.getFontMetrics();
        fontHei = metrics.bottom - metrics.top;
        String sjieQiZZXX;
        StringBuffer strtmp = new StringBuffer();
        short jieqigzs[] = new short[5];
        str.setLength(0);
        // Term names come from even indices of Global.JieQiName chosen by the month branch: branch
        // 3 gives index 2 for the month start and 4 for the next month, branch 0 gives 20 and 22.
        sjieQiZZXX = String.format("%s:", Global.JieQiName[((m_info.Gz[1] % 12 - 1 < 1 ? 12 + m_info.Gz[1] % 12 - 1 : m_info.Gz[1] % 12 - 1) - 1) * 2]); // 本月起始节令
        m_yiConn.Julian2Cal(m_dtmp1, jieqigzs);
        sjieQiZZXX += String.format("%d-%02d-%02d %02d:%02d  ", jieqigzs[0] > 0 ? jieqigzs[0] : jieqigzs[0] - 1, jieqigzs[1], jieqigzs[2], jieqigzs[3], jieqigzs[4]);
        m_yiConn.Julian2Cal(m_dtmpend, jieqigzs);
        sjieQiZZXX += Global.JieQiName[((m_info.Gz[1] % 12 + 1 - 1 < 1 ? 12 + m_info.Gz[1] % 12 + 1 - 1 : m_info.Gz[1] % 12 + 1 - 1) - 1) * 2];
        sjieQiZZXX += ":";
        sjieQiZZXX += String.format("%d-%02d-%02d %02d:%02d", jieqigzs[0] > 0 ? jieqigzs[0] : jieqigzs[0] - 1, jieqigzs[1], jieqigzs[2], jieqigzs[3], jieqigzs[4]);
        canvas.drawText(sjieQiZZXX, RectPantmp.left, RectPantmp.top + fontHei, paint);

        ///////////////////////////////////////////////////////////////////////////////////////
        //起运交运提示信息
        //////////////////////////////////////////////////////////////////////////////////////
        j = 0;
        RectPantmp.top = (int) (RectPantmp.top + fontHei);
        int start_lnNum, start_lnMon, start_lnDay;
        if (m_set.yunLi < 2) {
            //起运信息
            int lxx = m_info.yunMin / 4320;
            // Repeats Run's split of yunMin into years, months and days at 4320, 360 and 12
            // minutes.
            start_lnNum = m_info.yunMin / 4320;
            start_lnMon = (m_info.yunMin - lxx * 4320) / 360;
            start_lnDay = (m_info.yunMin - lxx * 4320 - start_lnMon * 360) / 12;

            strtmp.setLength(0);
            strtmp.append(String.format("起运%d岁%d个月%d天,", start_lnNum, start_lnMon, start_lnDay));
            strtmp.append(
                    (m_set.yunLi == 0) ?
                            String.format("%d月%d日交运(公历)", m_info.yunDate[1], m_info.yunDate[2]) :
                            String.format("%d月%d日交运(农历)", m_info.yunDate[1], m_info.yunDate[2]));
        } else {
            //起运信息
            strtmp.setLength(0);
            // The day-count rule yields only an age, so only that is shown.
            strtmp.append(String.format("起大运岁数：%d岁，每一交运年立春后开始起运。", m_info.daYunAge));
        }
        paint.setColor(Color.BLACK);
        canvas.drawText(strtmp.toString(), RectPantmp.left, RectPantmp.top + fontHei, paint);

        ///////////////////////////////////////////////////////////////////////////////////////
        //画大运，流年干支
        //////////////////////////////////////////////////////////////////////////////////////
        RectPantmp.top = (int) (RectPantmp.top + fontHei);
        boolean Flag = true;

        Flag = (m_input.sex && (m_info.Gz[0] % 2 == 1)) || (!m_input.sex && (m_info.Gz[0] % 2 == 0));
        //	画大运天干列
        QuadWid = (int) (scrnWid / 3);
        RectPantmp.left = -(int) (fontWid * 2.5);

        int dy = RectPantmp.top;
        // m_iYunStart is at most 6, so (m_iYunStart + i) % 9 never wraps and column i's yearly
        // rows start at entry 10 * (m_iYunStart + i).
        int lnNum = m_iYunStart * 10; // 第一个流年所在的数组位置。
        for (i = 0; i < 3; i++) {
            jushu = (m_iYunStart + i) % 9;
            // Each column prints the ten-god label against the key stem, the pillar, then the four
            // stems in brackets with the one at iInd in red: iInd 2 with stems a, b, c, d prints
            // "(ab" black, "c" red, "d)" black.
            iDtmp = m_info.daYun[jushu].iGanZhi;
            //排大运十神的位置
            jqx = Qiulq(m_info.iYuanMing, iDtmp);
            //大运十神
            s = Shisheng[jqx];
            paint.setColor(Color.rgb(0, 128, 0));

            Wid1 = (QuadWid - paint.measureText(s)) / 2.0F;
            canvas.drawText(s, RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            RectPantmp.top = (int) (RectPantmp.top + fontHei);
            paint.setColor(Color.RED);
            strtmp.setLength(0);
            strtmp.append(String.format("%s%s", Global.Tiangan[iDtmp % 10], Global.Dizhi[iDtmp % 12]));
            float yuanLen = RectPantmp.left + (QuadWid - paint.measureText(strtmp.toString())) / 2.0F;
            canvas.drawText(strtmp.toString(), yuanLen, RectPantmp.top + fontHei, paint);
            yuanLen += paint.measureText(strtmp.toString());
            strtmp.setLength(0);
            strtmp.append("(");
            for (j = 0; j < 4; j++) {
                if (j == m_info.daYun[jushu].iInd)
                    break;
                strtmp.append(Global.Tiangan[m_info.daYun[jushu].iGan[j]]);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(strtmp.toString(), yuanLen, RectPantmp.top + fontHei, paint);
            yuanLen += paint.measureText(strtmp.toString()) + fontWid / 6;
            strtmp.setLength(0);
            paint.setColor(Color.RED);
            strtmp.append(Global.Tiangan[m_info.daYun[jushu].iGan[j]]);
            canvas.drawText(strtmp.toString(), yuanLen, RectPantmp.top + fontHei, paint);
            yuanLen += paint.measureText(strtmp.toString()) + fontWid / 6;
            strtmp.setLength(0);
            j++;
            for (; j < 4; j++)
                strtmp.append(Global.Tiangan[m_info.daYun[jushu].iGan[j]]);
            paint.setColor(Color.BLACK);
            strtmp.append(")");
            canvas.drawText(strtmp.toString(), yuanLen, RectPantmp.top + fontHei, paint);

            // top returns to dy so all three columns share the same rows.
            RectPantmp.left += QuadWid;
            RectPantmp.top = dy;

        }
        //	画大运年龄列
        paint.setColor(Color.BLACK);
        RectPantmp.left = -(int) (fontWid * 2.5);
        RectPantmp.top = (int) (RectPantmp.top + fontHei * 2);
        int iAge, iYear;
        for (i = 0; i < 3; i++) {
            jushu = (m_iYunStart + i) % 9;
            iAge = m_info.daYun[jushu].iAge;
            iYear = m_info.daYun[jushu].iYear;
            // Years at or below zero are printed one lower.
            iYear = iYear > 0 ? iYear : iYear - 1;
            strtmp.setLength(0);
            strtmp.append(String.format("%d", iAge));
            Wid1 = (QuadWid - paint.measureText(strtmp.toString())) / 2.0F;
            canvas.drawText(strtmp.toString(), RectPantmp.left + Wid1, RectPantmp.top + fontHei, paint);
            strtmp.setLength(0);
            strtmp.append(String.format("%d", iYear));
            Wid1 = (QuadWid - paint.measureText(strtmp.toString())) / 2.0F;
            canvas.drawText(strtmp.toString(), RectPantmp.left + Wid1, RectPantmp.top + fontHei * 2, paint);
            RectPantmp.left += QuadWid;
        }

        ///////////////////////////////////////////////////////////////////////////
        RectPantmp.top = (int) (RectPantmp.top + fontHei * 2);
        RectPantmp.left = -(int) (fontWid * 2.5);
        //画流年列
        lnNum = m_iYunStart * 10;

        float xpos;
        float fontHeiD;
        fontHeiD = (float) (fontHei * 0.92);
        paint.setColor(Color.BLACK);

        // Ten rows by three columns: row r of column c reads yearly entry 10 * (m_iYunStart + c) +
        // r, at most 60 + 20 + 9 = 89, the last of the ninety entries; each cell is drawn like a
        // luck column.
        for (int row = 0; row < 10; row++) {
            for (jushu = 0; jushu < 3; jushu++) {
                iDtmp = m_info.liuNian[lnNum].iGanZhi;
                strtmp.setLength(0);
                strtmp.append(String.format("%s%s", Global.Tiangan[iDtmp % 10], Global.Dizhi[iDtmp % 12]));
                xpos = RectPantmp.left + (QuadWid - paint.measureText(strtmp.toString())) / 2;
                canvas.drawText(strtmp.toString(), xpos, RectPantmp.top + fontHeiD, paint);
                xpos += paint.measureText(strtmp.toString());
                strtmp.setLength(0);
                strtmp.append("(");
                for (j = 0; j < 4; j++) {
                    if (j == m_info.liuNian[lnNum].iInd) break;
                    strtmp.append(Global.Tiangan[m_info.liuNian[lnNum].iGan[j]]);
                }
                paint.setColor(Color.BLACK);
                canvas.drawText(strtmp.toString(), xpos, RectPantmp.top + fontHeiD, paint);
                xpos += paint.measureText(strtmp.toString()) + fontWid / 6;
                strtmp.setLength(0);
                strtmp.append(Global.Tiangan[m_info.liuNian[lnNum].iGan[j]]);
                paint.setColor(Color.RED);
                canvas.drawText(strtmp.toString(), xpos, RectPantmp.top + fontHeiD, paint);
                xpos += paint.measureText(strtmp.toString()) + fontWid / 6;
                strtmp.setLength(0);
                paint.setColor(Color.BLACK);
                j++;
                for (; j < 4; j++)
                    strtmp.append(Global.Tiangan[m_info.liuNian[lnNum].iGan[j]]);
                strtmp.append(")");
                canvas.drawText(strtmp.toString(), xpos, RectPantmp.top + fontHeiD, paint);
                RectPantmp.left += QuadWid;
                lnNum += 10;
            }
            // Resets to the first column of the next row.
            lnNum = m_iYunStart * 10 + row + 1;
            RectPantmp.top = (int) (RectPantmp.top + fontHeiD);
            RectPantmp.left = -(int) (fontWid * 2.5);
        }

        ///////////////////////////////////////////////////////////////////////////
        //	画流年年份列，
        ///////////////////////////////////////////////////////////////////////////
        int startYun = m_info.daYun[m_iYunStart].iYear + 9;
        for (jushu = 0; jushu < 3; jushu++) {
            iYear = startYun;
            strtmp.setLength(0);
            iYear = iYear > 0 ? iYear : iYear - 1;
            strtmp.append(String.format("%d", iYear));
            canvas.drawText(strtmp.toString(), RectPantmp.left + (QuadWid - paint.measureText(strtmp.toString())) / 2.0F, RectPantmp.top + fontHeiD, paint);
            RectPantmp.left += QuadWid;
            startYun += 10;
        }
        // Marks where Draw_PaiPan draws the previous/next box, 15 pixels below the last row.
        m_yunShiRect.top = (int) (RectPantmp.top + fontHeiD + 15);
    }
    /**
     * Repaints the off-screen bitmap for m_panShi and copies its top part onto canvas below the
     * menu bar. Content is drawn at m_scrWid by m_scrHei with m_sPaint; scrnWid and scrnHei only
     * size the box and the copy. m_scCanvas exists only after a successful Run.
     */
    public void Draw_PaiPan(Canvas canvas, int scrnWid, int scrnHei, Paint paint) {
        // Refreshes m_fontSize from preferences so a changed size shows on this paint.
        ReadSet();
        switch(m_panShi) {
            case 0:
                Draw_JiuGongPan(m_scCanvas, m_scrWid, m_scrHei, m_sPaint);
                break;
            case 1:
                DrawBaZi(m_scCanvas, m_scrWid, m_scrHei, m_sPaint);
                break;
        }

        Rect tmpRect = new Rect();
        // For the chart, a two-part box is drawn at m_yunShiRect.top, which the DrawBaZi call
        // above has just set, with a label centred in each half.
        if (m_panShi == 1) {
            Typeface myfont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            m_sPaint.setTypeface(myfont);
            m_sPaint.setTextSize(m_fontSize + 2);
            m_sPaint.setColor(Color.rgb(192, 192, 192));
            //计算中文汉字的高度和宽度
            m_sPaint.getTextBounds("国", 0, 1, tmpRect);
            // Width is stored as fonthei and height as fontwid, as in Draw_JiuGongPan.
            float fonthei = tmpRect.width();
            float fontwid = tmpRect.height();
            m_yunShiRect.bottom = (int) (m_yunShiRect.top + fonthei * 2);
            m_yunShiRect.left = 0;
            m_yunShiRect.right = scrnWid;

            float oldFontSize = m_sPaint.getStrokeWidth();
            m_sPaint.setStrokeWidth(fonthei / 10);
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawRect(m_yunShiRect, m_sPaint);
            m_sPaint.setStyle(Paint.Style.FILL);
            // 画上一运、下一运的分隔线
            float jushu = m_yunShiRect.width() / 2;

            m_scCanvas.drawLine(m_yunShiRect.left + jushu, m_yunShiRect.top, m_yunShiRect.left + jushu, m_yunShiRect.bottom, m_sPaint);

            // Each three-glyph label is centred in its half.
            float dl = (jushu - fonthei * 3) / 2;
            float dt = (m_yunShiRect.height() - fontwid) / 2;
            m_scCanvas.drawText("上一运", (int) (m_yunShiRect.left + dl), (int) (dt + m_yunShiRect.top) + fontwid, m_sPaint);
            m_scCanvas.drawText("下一运", (int) (dl + m_yunShiRect.left + jushu), (int) (dt + m_yunShiRect.top) + fontwid, m_sPaint);

            m_sPaint.setStrokeWidth(oldFontSize);
        }
        Rect Dtmp = new Rect();
        Rect Stmp = new Rect();
        Dtmp.left = 0;
        Dtmp.right = scrnWid;
        Dtmp.top = Global.MyMenuHei + 2;

        Stmp.left = 0;
        Stmp.right = scrnWid;
        Stmp.top = 0;
        int h;
        // The copy height is the bitmap height cut to the space below the menu: bitmap 1600 high,
        // screen 1200 and menu 100 give destination 102..1200 and source 0..1098.
        if (m_scRect.bottom - 0 > scrnHei - Dtmp.top)
            h = scrnHei - Dtmp.top;
        else h = m_scRect.bottom - 0;
        Dtmp.bottom = h + Dtmp.top;
        Stmp.bottom = h + Stmp.top;
        canvas.drawBitmap(m_scBitmap, Stmp, Dtmp, paint);
    }

    /**
     * Moves the three-column luck window by iDtmp; passing 6 resets to 0 and going below 0 resets
     * to 6, so the window stays in 0..6. DrawBaZi reads the new start from the tables Run already
     * built.
     */
    public void Change_BaZi_DaYun(int iDtmp) {
        m_iYunStart += iDtmp;
        if (m_iYunStart < 0)
            m_iYunStart = 6;
        if (m_iYunStart > 6)
            m_iYunStart = 0;
    }
}
