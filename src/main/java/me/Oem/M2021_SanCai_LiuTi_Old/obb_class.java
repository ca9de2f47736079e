/*
 * Holds two independent helpers. getNH scans 529 star-separated rows from a static adapter and
 * joins a label for each row whose year range covers the given year. The other methods turn an
 * angle into a time using XL and eph0.dt_T, and the "2" variants first derive that angle from a
 * reference time.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.widget.ArrayAdapter;

class obb_class {
    private static ArrayAdapter m_adapter;
    private static final int Jnb_len = 529;

    public obb_class(Activity context) {
    }

    /**
     * Each row holds a start, a count and a base number, followed by four text fields, all ending
     * in "*". A text field holding a single space is treated as empty.
     */
    public String getNH(int x) {
        String str = "";

        for (int i = 0; i < Jnb_len; i++) {
            String strIn = (String) m_adapter.getItem(i);
            int p = strIn.indexOf("*");
            int nian_gl = Integer.parseInt(strIn.substring(0, p));
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            int nian_jq = Integer.parseInt(strIn.substring(0, p));
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            int nian_nh = Integer.parseInt(strIn.substring(0, p));
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            String skgz = strIn.substring(0, p);
            if (skgz.compareTo(" ") == 0) skgz = "";
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            String skss = strIn.substring(0, p);
            if (skss.compareTo(" ") == 0) skss = "";
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            String skgg = strIn.substring(0, p);
            if (skgg.compareTo(" ") == 0) skgg = "";
            strIn = strIn.substring(p + 1, strIn.length());

            p = strIn.indexOf("*");
            String sknh = strIn.substring(0, p);
            if (sknh.compareTo(" ") == 0) sknh = "";

            // A row matches when start <= x < start + count. The number shown is x - start + 1 +
            // base; for example, start 100, count 10, base 0 and x 103 give 4. Matches after the
            // first are separated by "*".
            if ((x >= nian_gl) && (x < nian_gl + nian_jq)) {
                strIn = String.format("%s%d年", sknh, x - nian_gl + 1 + nian_nh);
                if (str.length() > 0) {
                    str += "*" + String.format("[%s] %s %s ", skgz, skss, skgg);
                } else {
                    str += String.format("[%s] %s %s ", skgz, skss, skgg);
                }
                str += strIn;
            }

        }
        // A trailing "*" is always added, so when no row matches the result is just "*".
        str += "*";
        return str;
    }

    public XL_class XL = new XL_class();
    public double qi_accurate(double W) // 精确节气
    {
        // The value from XL is scaled by 36525. The method returns that minus eph0.dt_T of it,
        // plus 8/24, which is a third of one unit.
        double t1 = XL.S_aLon_t(W) * 36525.0;
        return (t1 - eph0.dt_T(t1) + 8.0 / 24.0);
    }

    public double so_accurate(double W) // 精确朔
    {
        double t1 = XL.MS_aLon_t(W) * 36525.0;
        return (t1 - eph0.dt_T(t1) + 8.0 / 24.0);
    }

    public double qi_accurate2(double jd) // 精确节气2 jd为参考时间
    {
        // Counts 24 steps per 365.2422 units and turns the step count into a multiple of pi/12.
        // For jd 0, 293/365.2422*24 is about 19.25, which floors to 19, so W is 19*pi/12, about
        // 4.974.
        double W = Math.floor((jd + 293) / 365.2422 * 24) * 3.14159265 / 12;
        return qi_accurate(W);
    }

    public double so_accurate2(double jd) // 精确朔2 jd为参考时间
    {
        // One step per 29.5306 units, giving a multiple of 2*pi. For jd 0, 8/29.5306 floors to 0
        // and W is 0; for jd 30, 38/29.5306 floors to 1 and W is about 6.283.
        double W = Math.floor((jd + 8) / 29.5306) * 3.14159265 * 2;
        return so_accurate(W);
    }

}
