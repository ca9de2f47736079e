/*
 * Holds one year entry with its ruler, era and dynasty name strings.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

class TJiNianBiao {
  short y,iY,iCount;//公历年y，显示年iY；iCount前年干支个数
  String huangDi,nianHao,chaoHao,chaoDai;//帝号，年号，史称的朝号，朝代
}
