/*
 * Holds the chart input, the last computed result and the comment-text state in static fields that
 * the custom drawing view can read, and recomputes and redraws when another screen reports back.
 * onCreate builds the view and calls MyInit, which fills m_mlin with the current time and saved
 * place settings and opens the data store. onActivityResult either loads a stored record into
 * m_mlin through PaiData or runs m_jiuGong on m_mlin as it already is. After a successful Run it
 * fills m_ganZhi, sets m_panFlag and invalidates the view. A second Back press within three
 * seconds closes the screen.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class main extends Activity implements  View.OnClickListener {

    /**
     * Input for m_jiuGong.Run. It is reset to defaults by MyInit and overwritten from a stored
     * record by PaiData.
     */
    public static TMlInfo m_mlin = new TMlInfo();

    public static MJiuGongCalc m_jiuGong = null;

    public static int m_iExport;

    private Button m_btoPan;


    public static final int Ret_Pai = 100;
    public static final int Ret_PaiData = 101;
    public static final int Ret_FanTui = 103;
    public static final int Ret_RegOk = 104;
    public static final int Ret_AutoDec = 105;
	public static final int Ret_LiuPan = 106;

    public static final int Ret_Sel_Export = 200;
    public static final int Ret_ExitApp = 11666;
    public static final int Ret_SoftSet = 666;

	public static final int Ret_ClearFile = 810;

    public static TTextEdit m_text = new TTextEdit();

    public static TDataStruct m_data = new TDataStruct();

	public static MDataBase m_openData = new MDataBase();
	/**
	 * Stays -1 while no stored record is charted. Ret_PaiData sets it to the record id, and
	 * Ret_Pai sets it back to -1.
	 */
	public static int m_selMingId = -1;

    private XingZuoPic m_view;
    @SuppressLint("StaticFieldLeak")
    public static View layoutMain;

    /**
     * Four values, zeroed in MyInit and filled by LetGanZhi only after a successful Run.
     */
    public static short[] m_ganZhi = new short[4];

	private long mExitTime = 0;

    private Button m_btoCopy;

    private Button m_btoExplain;

    /**
     * True only after the latest Run succeeded. It is cleared before each run and in onDestroy, so
     * a failed run leaves it false.
     */
    public static boolean m_panFlag = false;

    public static TextView m_txtShow;



    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater mInflater = getLayoutInflater();
        layoutMain = mInflater.inflate(R.layout.main,null);
        setContentView(layoutMain);

        m_view = new XingZuoPic(this);
        // This second setContentView replaces the inflated layout on screen. layoutMain stays
        // inflated and held in the static field, but it is not displayed.
        setContentView(m_view);

        MyInit();
    }


	public void refresh() {
		// Reruns all of onCreate with no saved state: it builds a new view and repeats MyInit,
		// which resets m_mlin to the current time and saved settings.
		onCreate(null);
	}



    @SuppressLint("SetTextI18n")
    private void MyInit()
    {
        Date dd = new Date();
        SharedPreferences settings = getSharedPreferences("m2020_sancai_liuti", MODE_PRIVATE);

        // A new calculator is made on every MyInit, so refresh also discards the previous one.
        m_jiuGong = new MJiuGongCalc( this );

        m_text.isText = 0;
        for (int i = 0; i < 4; i++){
            m_ganZhi[i] = 0;
        }

        // Use the XuanAo folder on external storage when it is available, otherwise the app's files dir
        boolean useExternal;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/XuanAo/");
            useExternal = dir.exists() || dir.mkdirs();
        } else {
            useExternal = false;
        }
        String dataPath = !useExternal ? getFilesDir().getAbsolutePath() + "/"
                : Environment.getExternalStorageDirectory().getPath() + "/XuanAo/";
		// dataPath ends in a slash in both branches.
		m_openData.Create( dataPath, (byte) 0 );

        // Date's deprecated getters count years from 1900 and months from 0, hence the +1900 and
        // the +1. For example, getMonth 0 is stored as month 1.
        m_mlin.date[0] = (short) (dd.getYear() + 1900);
        m_mlin.date[1] = (short) (dd.getMonth() + 1);
        m_mlin.date[2] = (short) dd.getDate();
        m_mlin.date[3] = (short) dd.getHours();
        m_mlin.date[4] = (short) dd.getMinutes();
        m_mlin.nlorgl = false;
        m_mlin.nlrun = false;
        m_mlin.sex = true;
        m_mlin.sheng = (short) settings.getInt("sheng", 0);
        m_mlin.shi = (short) settings.getInt("shi", 0);

        // When no value is saved, 120 and 30 are used. shiqu is always reset to 8 here.
        m_mlin.jingdu = settings.getFloat("jingDu", 120f);
        m_mlin.weidu = settings.getFloat("weiDu", 30f);
        m_mlin.shiqu = 8;
        "某人".getChars(0, 2, m_mlin.name, 0);
        "未知地".getChars(0, 3, m_mlin.diname, 0);
        // nowDate starts as a copy of the birth date, so both begin equal.
        for (int i = 0; i < 5; i++) {
			m_mlin.nowDate[i] = m_mlin.date[i];
        }

    }


    /**
     * One loop of 31 steps with bounds checks copies 31 diname chars, 7 className chars, 6 name
     * chars and 5 date and nowDate entries. Every target and source array must be at least that
     * long.
     */
    private void PaiData(TDataStruct md)
    {

		m_mlin.nlorgl = md.nlorgl;
		m_mlin.nlrun = md.nlrun;

		for (int i = 0; i< 31; i++) {
			m_mlin.diname[i] = md.diname[i];
			if (i < 7)
				m_mlin.className[i] = md.className[i];
			if (i < 6)
				m_mlin.name[i] = md.name[i];
			if (i < 5) {
				m_mlin.date[i] = md.date[i];
				m_mlin.nowDate[i] = md.nowDate[i];
			}
		}

        m_mlin.sex = md.sex;
        m_mlin.sheng = md.sheng;
        m_mlin.shi = md.shi;
        m_mlin.jingdu = md.jingdu;

        m_mlin.weidu = md.weidu;
        m_mlin.shiqu = (byte) md.shiqu;

		// tagText is a char array. Its trimmed text becomes the contents of PingYu.txt.
		String inputInfo = String.valueOf(md.tagText).trim();
		// 1 marks that the text came from a stored record. The Ret_Pai branch sets it back to 0.
		m_text.isText = 1;

		try {
			// Overwrites PingYu.txt; a failed write is ignored and charting goes on.
			FileOutputStream out = openFileOutput("PingYu.txt", MODE_PRIVATE);
			out.write(inputInfo.getBytes());
			out.flush();
			out.close();
		} catch (Exception e1) { }

        m_panFlag = false; // 排盘
        // On failure the error is shown and the method returns with m_panFlag false. m_ganZhi
        // keeps its old values, and the view is not redrawn.
        if (!m_jiuGong.Run(m_mlin)) {
			Toast.makeText(this, m_jiuGong.m_errMsg, Toast.LENGTH_LONG).show();
			return;
		}

        m_jiuGong.LetGanZhi( m_ganZhi );

        m_panFlag = true;
        m_view.invalidate();

    }

    @Override
    protected void onDestroy() {
		super.onDestroy();

        m_panFlag = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Any result code not listed is ignored.
        switch (resultCode) {

			case Ret_PaiData: // 文件排盘
			{
                // selId falls back to 0 when the extra is absent.
                int id = data.getIntExtra("selId", 0);
                m_openData.ReadData( id,  m_data);
				m_selMingId = id;
                PaiData(m_data);
			}
			break;

            case Ret_Pai: // 运行排盘
            {
                m_panFlag = false; // 排盘

                // Charts whatever m_mlin currently holds, without reading any stored record.
                if (!m_jiuGong.Run(m_mlin)) {
					Toast.makeText(this, m_jiuGong.m_errMsg, Toast.LENGTH_LONG).show();
					return;
				}

                m_panFlag = true;

                m_jiuGong.LetGanZhi( m_ganZhi );

                m_view.invalidate();

                m_text.isText = 0;
				m_selMingId = -1;

				try {
					// Resets PingYu.txt to a fixed prompt text, replacing any text loaded from a
					// record.
					FileOutputStream out = openFileOutput("PingYu.txt", MODE_PRIVATE);
					out.write("写上你的评语：".getBytes());
					out.flush();
					out.close();
				} catch (Exception e1) { }
            }
            break;

            case Ret_Sel_Export: // 选择命主导出
            {

            }
            break;

            case Ret_AutoDec:
            {

            }
            break;

            case Ret_SoftSet: // 设置
            {
                m_view.invalidate();

                UiSetTextSize();
            }
            break;

            case Ret_ExitApp: // 退出
            {
                finish();
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }

    public void UiSetTextSize()
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to the drawing view.
        m_view.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // mExitTime starts at 0, so the first press always shows the toast. Presses 1000 ms
            // apart then finish the screen, while presses 3500 ms apart show the toast again and
            // restart the window.
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes Back, so the default finish happens only through the branch
            // above.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


}
