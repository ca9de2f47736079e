/*
 * Mutable holder of six public int fields, with no methods or logic.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

@SuppressWarnings("unused")
class JD_DateFormat
{
    public int Y;
    public int M;
    public int D;
    public int h;
    public int m;
    public int s;
}
