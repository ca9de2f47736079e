/*
 * Opens with the last saved comment text. OK writes the trimmed text back to the file and then,
 * for a stored case, into its record, and always closes the activity.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Comment editor for PingYu.txt. For a case loaded from the store ("mingId" >= 0) the text also
 * goes into that record's tagText.
 */
public class PingYu extends Activity implements View.OnClickListener {
    private Button BtoOk;
    private EditText EdtPingYu;
    /**
     * Is -1 when the extra is absent, which skips the record update.
     */
    private int m_mingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingyu);
        BtoOk = (Button) findViewById(R.id.BtoPingYuOk);
        BtoOk.setOnClickListener(this);
        EdtPingYu = (EditText) findViewById(R.id.EdtPingYu);
        m_mingId = getIntent().getIntExtra("mingId", -1);
        try {
            FileInputStream fin = openFileInput("PingYu.txt");
            // One read of up to 3010 bytes. An empty file returns -1, which Math.max turns into no
            // text, and a missing file leaves the layout's own text.
            byte[] buffer = new byte[3010];
            int len = fin.read(buffer);
            fin.close();
            EdtPingYu.setText(new String(buffer, 0, Math.max(len, 0)).trim());
        } catch (Exception e) { }
    }

    @Override
    public void onClick(View v) {
        if (v != BtoOk)
            return;
        String str = EdtPingYu.getText().toString().trim();
        try {
            FileOutputStream out = openFileOutput("PingYu.txt", MODE_PRIVATE);
            // getBytes here and the String decode on load both use the platform default charset.
            out.write(str.getBytes());
            out.close();
        } catch (Exception e) { }
        if (m_mingId >= 0) {
            TDataStruct data = new TDataStruct();
            if (main.m_openData.ReadData(m_mingId, data)) {
                // Cleared first so that a shorter comment leaves no tail of a longer one; at most
                // 1000 chars are copied.
                Arrays.fill(data.tagText, '\0');
                str.getChars(0, Math.min(str.length(), 1000), data.tagText, 0);
                main.m_openData.EditData(m_mingId, data);
            }
        }
        finish();
    }
}
