/*
 * Lets the user pick all four pillars and checks that the month and hour stems follow from the
 * year and day stems. It then walks each day of the chosen month branch in every matching year and
 * keeps the days with the chosen day pillar. m_dates holds the hits in list-row order, so a tap
 * returns the date at its position. The spinners start from the "ganzhi" extra when there is one.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reverse lookup: lists the dates from 1900 to 2200 whose four pillars are the chosen ones, by
 * the rules of MJiuGongCalc.Run with the default settings. A chosen row is returned as result
 * 103 with "date" (short[5]) and "sex".
 */
public class FanTuiDlg extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int[] SpnId = {R.id.SpnNianGan, R.id.SpnNianZhi, R.id.SpnYueGan, R.id.SpnYueZhi,
            R.id.SpnRiGan, R.id.SpnRiZhi, R.id.SpnShiGan, R.id.SpnShiZhi};
    private final Spinner[] m_spn = new Spinner[8];
    private Button BtoSearch;
    private ListView LstFanTui;
    private boolean m_sex;
    private final ArrayList<short[]> m_dates = new ArrayList<>();
    private final MYiDateEx m_yiConn = new MYiDateEx();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fantui);
        BtoSearch = (Button) findViewById(R.id.BtoSearch);
        BtoSearch.setOnClickListener(this);
        LstFanTui = (ListView) findViewById(R.id.LstFanTui);
        LstFanTui.setOnItemClickListener(this);

        // Pillar code k feeds spinner 2k with its % 10 and spinner 2k + 1 with its % 12.
        short[] ganzhi = getIntent().getShortArrayExtra("ganzhi");
        m_sex = getIntent().getBooleanExtra("sex", true);
        // Only the ten stems, leaving out Tiangan's empty eleventh entry.
        String[] gan = Arrays.copyOf(Global.Tiangan, 10);
        // Even spinners hold the stems, odd ones the branches, each at its own index.
        for (int i = 0; i < 8; i++) {
            m_spn[i] = (Spinner) findViewById(SpnId[i]);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    i % 2 == 0 ? gan : Global.Dizhi);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            m_spn[i].setAdapter(adapter);
            if (ganzhi != null)
                m_spn[i].setSelection(i % 2 == 0 ? ganzhi[i / 2] % 10 : ganzhi[i / 2] % 12);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == BtoSearch)
            Search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        intent.putExtra("date", m_dates.get(position));
        intent.putExtra("sex", m_sex);
        setResult(main.Ret_FanTui, intent);
        finish();
    }

    private void Search() {
        // EncGanZhi gives -1 for a stem and branch of different parity, which no pillar has.
        short[] gz = new short[4];
        for (int i = 0; i < 4; i++)
            gz[i] = m_yiConn.EncGanZhi((short) m_spn[2 * i].getSelectedItemPosition(),
                    (short) m_spn[2 * i + 1].getSelectedItemPosition());
        int yueZhi = m_spn[3].getSelectedItemPosition();
        int shiZhi = m_spn[7].getSelectedItemPosition();
        // The even hour of the branch: 子 0, 丑 2 … 亥 22.
        short hour = (short) ((shiZhi + 11) % 12 * 2);
        // Month stem from the year stem, hour stem from the day stem, as in Run.
        int g = gz[0] % 10;
        if (g == 0)
            g = 10;
        // g is now 1..5, with 甲 and 己 giving 1. For 甲 and month 寅 (3) the month stem is (2 + 1 +
        // 0) % 10 = 3, 丙.
        g = g > 5 ? g - 5 : g;
        // The hour formula's % 10 folds 己 (6) onto 甲 (1): 辰 (hour 8) on a 己 day gives (12 - 1 + 4)
        // % 10 = 5, 戊辰.
        int rgan = gz[2] % 10 == 0 ? 5 : gz[2] % 10;
        // Short-circuiting keeps a -1 code out of the stem checks. A false ok skips the year loop,
        // and the empty list then brings the toast.
        boolean ok = gz[0] >= 0 && gz[2] >= 0
                && gz[1] == m_yiConn.EncGanZhi((short) ((g * 2 + 1 + (yueZhi + 9) % 12) % 10), (short) yueZhi)
                && gz[3] == m_yiConn.EncGanZhi((short) ((rgan * 2 - 1 + hour / 2) % 10), (short) shiZhi);

        m_dates.clear();
        ArrayList<String> rows = new ArrayList<>();
        // The Gregorian month whose 节 begins that month branch: 寅 2 (立春) … 子 12, 丑 1.
        int jieMon = (yueZhi + 10) % 12 + 1;
        short[] start = new short[5], end = new short[5];
        // Starting at 1899 catches January 1900, which still lies in the 1899 year pillar; days
        // outside 1900..2200 are dropped below.
        for (int y = 1899; ok && y <= 2200; y++) {
            // Gives the year pillar of y from its 立春: 1984 gives 2881 % 60 = 1, 甲子.
            if ((y + 897) % 60 != gz[0])
                continue;
            // The 丑 month of pillar year y begins in January of y + 1.
            int jieYear = jieMon == 1 ? y + 1 : y;
            m_yiConn.GetJieQiDate(jieYear, jieMon, true, start);
            m_yiConn.GetJieQiDate(jieMon == 12 ? jieYear + 1 : jieYear, jieMon % 12 + 1, true, end);
            double jdStart = m_yiConn.Cal2Julian(start), jdEnd = m_yiConn.Cal2Julian(end);
            short[] d = {start[0], start[1], start[2], hour, 0};
            for (; m_yiConn.Cal2Julian(d) < jdEnd; m_yiConn.IncDay(d)) {
                // Only the first day can fall before the 节, when the chosen hour comes before it.
                // The day pillar comes from the date alone.
                if (m_yiConn.Cal2Julian(d) < jdStart || d[0] < 1900 || d[0] > 2200 || m_yiConn.GetRiZhu(d) != gz[2])
                    continue;
                // IncDay rewrites d in place, so each kept date needs its own copy.
                m_dates.add(d.clone());
                rows.add(String.format("%04d-%02d-%02d %02d:%02d %s时", d[0], d[1], d[2], d[3], d[4], Global.Dizhi[shiZhi]));
            }
        }
        LstFanTui.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        if (rows.isEmpty())
            Toast.makeText(this, "没有符合这个四柱的日期", Toast.LENGTH_LONG).show();
    }
}
