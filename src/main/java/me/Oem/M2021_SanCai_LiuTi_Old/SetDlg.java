/*
 * Shows the stored settings, falling back to fixed defaults and Global's current sizes, and on OK
 * parses all five number fields before writing anything. A parse failure keeps the dialog open
 * with a toast. Success writes every key in one commit, copies longitude and latitude into
 * main.m_mlin and closes. Help opens SoftHelpDlg without closing this dialog.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Settings: edits the preference keys that main, XingZuoPic, MJiuGongCalc, InputDlg and
 * SoftHelpDlg read.
 */
public class SetDlg extends Activity implements View.OnClickListener {
    private Button BtoOk;
    private Button BtoHelp;
    private Spinner SpnZiShi;
    private Spinner SpnIDate;
    private EditText EdtJingDu;
    private EditText EdtWeiDu;
    private EditText EdtFontSize;
    private EditText EdtUiSize;
    private EditText EdtMenuHei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setdlg);
        BtoOk = (Button) findViewById(R.id.BtoSetOk);
        BtoOk.setOnClickListener(this);
        BtoHelp = (Button) findViewById(R.id.BtoSetHelp);
        BtoHelp.setOnClickListener(this);
        SpnZiShi = (Spinner) findViewById(R.id.SpnZiShi);
        SpnIDate = (Spinner) findViewById(R.id.SpnIDate);
        EdtJingDu = (EditText) findViewById(R.id.EdtJingDu);
        EdtWeiDu = (EditText) findViewById(R.id.EdtWeiDu);
        EdtFontSize = (EditText) findViewById(R.id.EdtFontSize);
        EdtUiSize = (EditText) findViewById(R.id.EdtUiSize);
        EdtMenuHei = (EditText) findViewById(R.id.EdtMenuHei);

        // Uses the same preference file name and private mode as the write below; the spinner keys
        // hold item positions as they are.
        SharedPreferences pref = getSharedPreferences("m2020_sancai_liuti", Context.MODE_PRIVATE);
        SpnZiShi.setSelection(pref.getInt("zishi", 0));
        SpnIDate.setSelection(pref.getInt("idate", 0));
        EdtJingDu.setText(String.valueOf(pref.getFloat("jingDu", 120f)));
        EdtWeiDu.setText(String.valueOf(pref.getFloat("weiDu", 30f)));
        // These defaults read Global's fields now, so they follow whatever XingZuoPic last set
        // there.
        EdtFontSize.setText(String.valueOf(pref.getInt("fontsize", Global.G_DefFontSize)));
        // In JobsTest, a uisize of 9 here gives InputDlg's name label a text size of 9.
        EdtUiSize.setText(String.valueOf(pref.getInt("uisize", 5)));
        EdtMenuHei.setText(String.valueOf(pref.getInt("menuHei", Global.G_DefMenuHei)));
    }

    @Override
    public void onClick(View v) {
        if (v == BtoHelp) {
            startActivity(new Intent(this, SoftHelpDlg.class));
        }
        if (v == BtoOk) {
            float jingDu, weiDu;
            int fontSize, uiSize, menuHei;
            // Float.parseFloat and Integer.parseInt throw NumberFormatException on text like 东经 or
            // on an empty field. No range is checked, so any number that parses is stored.
            try {
                jingDu = Float.parseFloat(EdtJingDu.getText().toString().trim());
                weiDu = Float.parseFloat(EdtWeiDu.getText().toString().trim());
                fontSize = Integer.parseInt(EdtFontSize.getText().toString().trim());
                uiSize = Integer.parseInt(EdtUiSize.getText().toString().trim());
                menuHei = Integer.parseInt(EdtMenuHei.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请填写正确的数字", Toast.LENGTH_LONG).show();
                return;
            }
            // commit writes before it returns, so whatever reads the file right after finish sees
            // the new values.
            getSharedPreferences("m2020_sancai_liuti", Context.MODE_PRIVATE).edit()
                    .putInt("zishi", SpnZiShi.getSelectedItemPosition())
                    .putInt("idate", SpnIDate.getSelectedItemPosition())
                    .putFloat("jingDu", jingDu)
                    .putFloat("weiDu", weiDu)
                    .putInt("fontsize", fontSize)
                    .putInt("uisize", uiSize)
                    .putInt("menuHei", menuHei)
                    .commit();
            // main reads the place only when it starts, so the next chart gets it from here.
            main.m_mlin.jingdu = jingDu;
            main.m_mlin.weidu = weiDu;
            finish();
        }
    }
}
