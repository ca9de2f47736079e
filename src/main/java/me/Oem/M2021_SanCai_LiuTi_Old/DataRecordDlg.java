/*
 * Builds one list row per readable record of main.m_openData and remembers in m_ids which record
 * index each row shows. A tap therefore hands back the store's index rather than the list
 * position. The list is filled once in onCreate, with every read between BatchRead_Start and
 * BatchRead_End, and a tap ends the activity at once.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the saved cases that are not deleted; a chosen one is returned as result 101 with its
 * record index in "selId".
 */
public class DataRecordDlg extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Maps list position to record index. The two part once a record is deleted: with records 0
     * and 2 left, rows 0 and 1 map to 0 and 2.
     */
    private final ArrayList<Integer> m_ids = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datarecord);
        ListView LstData = (ListView) findViewById(R.id.LstData);

        ArrayList<String> rows = new ArrayList<>();
        TDataStruct data = new TDataStruct();
        int total = main.m_openData.GetRecordCount();
        main.m_openData.BatchRead_Start();
        for (int i = 0; i < total; i++) {
            if (!main.m_openData.BatchReadData(i, data))
                continue;
            m_ids.add(i);
            rows.add(String.format("%s  %s  %s%04d-%02d-%02d %02d:%02d", String.valueOf(data.name).trim(),
                    data.sex ? "男" : "女", data.nlorgl ? (data.nlrun ? "农历闰" : "农历") : "",
                    data.date[0], data.date[1], data.date[2], data.date[3], data.date[4]));
        }
        main.m_openData.BatchRead_End();

        LstData.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        LstData.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        // The cast makes this an int extra, not a Serializable Integer.
        intent.putExtra("selId", (int) m_ids.get(position));
        setResult(main.Ret_PaiData, intent);
        finish();
    }
}
