/*
 * Activity that lets the user edit a name, sex, calendar flags and two date-time rows, and writes
 * them into the TMlInfo object it shares with main. onCreate builds the spinner item lists,
 * applies the saved text size and loads the current values from m_mlin into the widgets.
 * GetInputData maps spinner positions back into m_mlin. Both directions use the same index rule:
 * position 0 is year 1900, month 1, day 1, hour 0 and minute 0. The two charting buttons store the
 * input, set main.m_jiuGong.m_panShi and finish with main.Ret_Pai. The helper dialogs answer
 * through onActivityResult, which either refills the first row or forwards a chosen record's id.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

/**
 * Dialog for editing the birth date (first spinner row) and the current date (second row) stored
 * in the shared m_mlin object. The caller is told what to do through result codes: main.Ret_Pai
 * means the input is stored, main.Ret_PaiData means a saved case was chosen.
 */
public class InputDlg extends Activity implements View.OnClickListener{
    /**
     * Same reference as main.m_mlin, so values written in GetInputData reach the caller without
     * being put in the result intent.
     */
    public TMlInfo m_mlin;
    private Button BtoPai;
    private Button BtoPaiBaZi;
    private Button BtoAnLi;
    private Button BtoNow;
    private Button BtoNow2;
    private Button BtoClose;
    private Button BtoFanTui;
    private Spinner SpnY;
    private Spinner SpnM;
    private Spinner SpnD;
    private Spinner SpnH;
    private Spinner SpnMinute;
    private Spinner SpnY2;
    private Spinner SpnM2;
    private Spinner SpnD2;
    private Spinner SpnH2;
    private Spinner SpnMinute2;
    private RadioButton RdoNan;
    private RadioButton RdoNv;
    private RadioButton RdoGong;
    private RadioButton RdoNong;
    private CheckBox ChkRun;
    private EditText EdtName;
    /**
     * Stays 0 when the stored size is the default 5; otherwise holds that size and is copied into
     * each spinner adapter's g_iTextSize.
     */
    private int m_iTextSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i;
        int y,m;
        int index;
        String str="";
        String[] ymddata;
        String[] mddata;
        String[] ddata;
        String[] timedata;
        String[] minutedata;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);

        m_mlin=main.m_mlin;
        BtoPai=(Button)findViewById(R.id.BtoPai);
        BtoPai.setOnClickListener(this);
        BtoPaiBaZi=(Button)findViewById(R.id.BtoPaiBaZi);
        BtoPaiBaZi.setOnClickListener(this);
        BtoNow=(Button)findViewById(R.id.BtoNowDate);
        BtoNow.setOnClickListener(this);
        BtoNow2=(Button)findViewById(R.id.BtoNowDate_2);
        BtoNow2.setOnClickListener(this);
        BtoClose=(Button)findViewById(R.id.BtoCloseInput);
        BtoClose.setOnClickListener(this);
        BtoFanTui=(Button)findViewById(R.id.BtoFanTui);
        BtoFanTui.setOnClickListener(this);
        BtoAnLi=(Button)findViewById(R.id.BtoAnLi_Input);
        BtoAnLi.setOnClickListener(this);

        SpnY = (Spinner) findViewById(R.id.SpnY);
        SpnM = (Spinner) findViewById(R.id.SpnM);
        SpnD = (Spinner) findViewById(R.id.SpnD);
        SpnH = (Spinner) findViewById(R.id.SpnH);
        SpnMinute = (Spinner) findViewById(R.id.SpnMinute);

        SpnY2 = (Spinner) findViewById(R.id.SpnY2);
        SpnM2 = (Spinner) findViewById(R.id.SpnM2);
        SpnD2 = (Spinner) findViewById(R.id.SpnD2);
        SpnH2 = (Spinner) findViewById(R.id.SpnH2);
        SpnMinute2 = (Spinner) findViewById(R.id.SpnMinute2);

        RdoGong = (RadioButton) findViewById(R.id.RdoGong);
        RdoNong = (RadioButton) findViewById(R.id.RdoNong);
        RdoNan = (RadioButton) findViewById(R.id.RdoNan);
        RdoNv = (RadioButton) findViewById(R.id.RdoNv);

        ChkRun = (CheckBox) findViewById(R.id.ChkRun);

        EdtName = (EditText) findViewById(R.id.EdtName);

        //获取设置文件
        UiSetTextSize();

        // UiSetTextSize above must run after the findViewById calls, because it sets sizes on
        // those widgets, and before the adapters below read m_iTextSize.
        ymddata = new String[301];      //每年数组
        mddata = new String[12];        //每月数组
        ddata = new String[31];         //每日数组
        timedata = new String[24];      //子丑等时辰数组
        minutedata = new String[60];    //分钟数组
        // index is always i-1, and one pass fills all five arrays, each taking only its first 12,
        // 31, 24 or 60 passes. So index 0 is year 1900, month 01, day 01, hour 00 and minute 00,
        // and index 300 is year 2200.
        for(i =1,index=0;i <= 301;i++,index++)    //生成日历数据存入表中；从1900年到2200年
        {
            y=1899+i;
            ymddata[index] = String.format("%04d年　　",y);    //1900年
            if(i <= 12) mddata[index]=String.format("%02d月　　　",i) ;
            if(i <= 31) ddata[index]=String.format("%02d日　　　",i) ;
            if(i <= 24)
            {
                str=String.format("%02d时",i-1);  //时辰的数字
                // Odd i is kept and even i is raised by one, so hour pairs share a branch. i=1
                // (hour 00) gives 1/2+1=1; i=2 and i=3 (hours 01, 02) give m=3, then 2; i=24 (hour
                // 23) gives 25%24=1, then 1, sharing with hour 00; i=22 and 23 (hours 21, 22) give
                // 23/2+1=12, which %12 turns into 0, so the Global.Dizhi index stays in 0-11.
                if(i%2==1) m=i;
                else m=i+1;
                m=(m%24)/2+1;   //地支的序号(1-12)
                m=m%12; //地支的序号(0-11)
                timedata[index] = str + Global.Dizhi[m] + "　　";
            }
            // Built from index, not i, so minutes run 00 to 59 while months and days start at 01.
            if(i <= 60) minutedata[index] = String.format("%02d分　　　",index) ;
        }

        //实例化一个适配器
        @SuppressWarnings("deprecation")
        MySpinnerAdapter spnAdapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ymddata);

        // 设置弹出式列表选项样式
        spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        // Each spinner gets its own adapter instance, while both rows reuse the same item arrays.
        MySpinnerAdapter spnAdapterM = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,mddata);
        spnAdapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterD = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ddata);
        spnAdapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterH = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,timedata);
        spnAdapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterMin = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,minutedata);
        spnAdapterMin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        @SuppressWarnings("deprecation")
        MySpinnerAdapter spnAdapter2 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ymddata);
        spnAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterM2 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,mddata);
        spnAdapterM2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterD2 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ddata);
        spnAdapterD2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterH2 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,timedata);
        spnAdapterH2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        MySpinnerAdapter spnAdapterMin2 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,minutedata);
        spnAdapterMin2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // g_iTextSize is set before setAdapter so the adapter already holds it when the spinner
        // first shows its items.
        spnAdapter.g_iTextSize = m_iTextSize;
        SpnY.setAdapter(spnAdapter);

        spnAdapterM2.g_iTextSize = m_iTextSize;
        // SpnM takes spnAdapterM2 and SpnM2 takes spnAdapterM; both wrap mddata, so the items
        // shown are the same either way.
        SpnM.setAdapter(spnAdapterM2);

        spnAdapterD.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(spnAdapterD);

        spnAdapterH.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(spnAdapterH);

        spnAdapterMin.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(spnAdapterMin);

        spnAdapter2.g_iTextSize = m_iTextSize;
        SpnY2.setAdapter(spnAdapter2);

        spnAdapterM.g_iTextSize = m_iTextSize;
        SpnM2.setAdapter(spnAdapterM);

        spnAdapterD2.g_iTextSize = m_iTextSize;
        SpnD2.setAdapter(spnAdapterD2);

        spnAdapterH2.g_iTextSize = m_iTextSize;
        SpnH2.setAdapter(spnAdapterH2);

        spnAdapterMin2.g_iTextSize = m_iTextSize;
        SpnMinute2.setAdapter(spnAdapterMin2);

        //设置默认当前选择项
        SpnY.setSelection(m_mlin.date[0]-1900);  //1900年为首个数据，故作-1900修正
        // Month and day are stored 1-based while positions are 0-based; hour and minute are stored
        // 0-based and used as positions directly. Example: date {1985, 7, 3, 14, 30} selects
        // positions 85, 6, 2, 14, 30.
        SpnM.setSelection(m_mlin.date[1]-1);
        SpnD.setSelection(m_mlin.date[2]-1);
        SpnH.setSelection(m_mlin.date[3]);
        SpnMinute.setSelection(m_mlin.date[4]);

        // The second row shows nowDate with the same index rule as the birth row.
        SpnY2.setSelection(m_mlin.nowDate[0]-1900);
        SpnM2.setSelection(m_mlin.nowDate[1]-1);
        SpnD2.setSelection(m_mlin.nowDate[2]-1);
        SpnH2.setSelection(m_mlin.nowDate[3]);
        SpnMinute2.setSelection(m_mlin.nowDate[4]);

        if(m_mlin.nlorgl)
            RdoNong.setChecked(true);
        else
            RdoGong.setChecked(true);

        ChkRun.setChecked(m_mlin.nlrun);

        if(m_mlin.sex)
            RdoNan.setChecked(true);
        else
            RdoNv.setChecked(true);
        // name is a char array whose unused slots can hold zero chars; trim() strips them from the
        // ends because it removes any char up to U+0020.
        EdtName.setText(String.valueOf(m_mlin.name).trim());

    }

    /**
     * The button tests are separate ifs, but v equals at most one field, so at most one branch
     * runs per click.
     */
    @Override
    public void onClick(View v) {
        int j=0;
        if(v==BtoPai)
        {
            // An empty name makes GetInputData show a toast and return false, so the dialog stays
            // open and m_mlin is unchanged.
            if(!GetInputData()) return;
            main.m_jiuGong.m_panShi=0;   //排盘
            setResult(main.Ret_Pai,getIntent());
            finish();
        }
        if(v==BtoPaiBaZi)
        {
            if(!GetInputData()) return;
            // The two charting buttons differ only in the m_panShi value written before returning
            // Ret_Pai with the unchanged launch intent.
            main.m_jiuGong.m_panShi=1;   //八字排盘
            setResult(main.Ret_Pai,getIntent());
            finish();
        }
        // BtoNow fills the second row (SpnY2 and the rest), while BtoNow2 below fills the first
        // row.
        if(v==BtoNow)    //当前时间按钮
        {
            Date date = new Date();
            // Date.getYear() already returns year minus 1900, so j is the spinner position, e.g.
            // 2024 gives 124; the clamp keeps it within the 301 entries.
            j=date.getYear()+1900-1900;  //相对1900年的年份序号
            if (j<0) j=0;
            if (j>300) j=300;
            SpnY2.setSelection(j);
            // getMonth() is 0-based like the positions, getDate() is 1-based and needs -1, and
            // hours and minutes are used as they are.
            SpnM2.setSelection(date.getMonth());
            SpnD2.setSelection(date.getDate()-1);
            SpnH2.setSelection(date.getHours());
            SpnMinute2.setSelection(date.getMinutes());
        }
        if(v==BtoNow2)    //当前时间按钮
        {
            Date date = new Date();
            j=date.getYear()+1900-1900;  //相对1900年的年份序号
            if (j<0) j=0;
            if (j>300) j=300;
            SpnY.setSelection(j);
            SpnM.setSelection(date.getMonth());
            SpnD.setSelection(date.getDate()-1);
            SpnH.setSelection(date.getHours());
            SpnMinute.setSelection(date.getMinutes());
        }
        if(v==BtoClose)    //设置按钮
        {
            // Opens SetDlg without waiting for a result or closing this dialog; the text size is
            // read only in onCreate, so this screen keeps its sizes until it is created again.
            Intent intent = new Intent(this, SetDlg.class);
            startActivity(intent);
        }
        if(v==BtoFanTui)    //反推法按钮
        {
            Intent intent = new Intent(this, FanTuiDlg.class);
            // Sends the shared m_ganZhi and the stored sex in m_mlin, not the radio buttons'
            // current state.
            intent.putExtra("ganzhi",main.m_ganZhi);
            intent.putExtra("sex",main.m_mlin.sex);
            // The result is matched on resultCode, not on requestCode. FanTuiDlg must therefore
            // return main.Ret_FanTui.
            startActivityForResult(intent,main.Ret_FanTui);//声明一个Activity返回
        }
        if(v==BtoAnLi)    //案例保存按钮
        {
            Intent intent = new Intent(this, DataRecordDlg.class);
            // DataRecordDlg must return main.Ret_PaiData for the choice to be passed on.
            startActivityForResult(intent,main.Ret_PaiData);//声明一个Activity返回
        }
    }

    //Activity返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        int selId;
        if(resultCode==main.Ret_FanTui)  //反推法
        {   //获取Intent的data,并获得data中的数值
            // The array needs at least five entries and a year from 1900 to 2200, since its values
            // become spinner positions as in onCreate. Only the first row changes; the second row
            // is left as it is.
            short[] date= data.getShortArrayExtra("date");
            // Sex defaults to true when the extra is missing.
            boolean sex =data.getBooleanExtra("sex",true);
            SpnY.setSelection(date[0]-1900);  //1900年为首个数据，故作-1900修正
            SpnM.setSelection(date[1]-1);
            SpnD.setSelection(date[2]-1);
            SpnH.setSelection(date[3]);
            SpnMinute.setSelection(date[4]);
            //生日和当前时间必须为阳历,勾选公历、不闰月
            RdoGong.setChecked(true);
            ChkRun.setChecked(false);
            if(sex)
                RdoNan.setChecked(true);
            else
                RdoNv.setChecked(true);
        }
        if(resultCode==main.Ret_PaiData)  //启动案例保存
        {   //获取Intent的data,并获得data中的数值
            // selId defaults to 0 when missing; it is put on this activity's own launch intent and
            // returned with Ret_PaiData, and m_mlin is not written in this branch.
            selId =data.getIntExtra("selId",0);
            //返回案例选择项
            Intent intent = getIntent();
            intent.putExtra("selId", selId);
            setResult(main.Ret_PaiData,intent);
            finish();
        }
    }

    /**
     * Checks the name, then copies every widget value into m_mlin. It returns false only for an
     * empty or all-whitespace name. It reverses the loading in onCreate by adding back the offsets
     * 1900, 1 and 1.
     */
    private boolean GetInputData()
    {
        String szName = EdtName.getText().toString().trim();
        if(szName.length()==0)
        {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        // Clears diname[0..30], name[0..5] and className[0..6] before the new name is copied to
        // the start of name; diname and className are only reset here, never filled.
        for(int i=0;i<31;i++)
        {
            m_mlin.diname[i]=0;
            if(i<6)  m_mlin.name[i]=0;
            if(i<7)  m_mlin.className[i]=0;
        }
        szName.getChars(0, szName.length(), m_mlin.name, 0);
        // Example: positions 85, 6, 2, 14, 30 store {1985, 7, 3, 14, 30}; the largest value, 2200,
        // fits in a short.
        m_mlin.date[0]=(short) (SpnY.getSelectedItemPosition()+1900);  //1900年为首个数据，故作+1900修正
        m_mlin.date[1]=(short) (SpnM.getSelectedItemPosition()+1);
        m_mlin.date[2]=(short) (SpnD.getSelectedItemPosition()+1);
        m_mlin.date[3]=(short) SpnH.getSelectedItemPosition();
        m_mlin.date[4]=(short) SpnMinute.getSelectedItemPosition();

        m_mlin.nowDate[0]=(short) (SpnY2.getSelectedItemPosition()+1900);
        m_mlin.nowDate[1]=(short) (SpnM2.getSelectedItemPosition()+1);
        m_mlin.nowDate[2]=(short) (SpnD2.getSelectedItemPosition()+1);
        m_mlin.nowDate[3]=(short) SpnH2.getSelectedItemPosition();
        m_mlin.nowDate[4]=(short) SpnMinute2.getSelectedItemPosition();

        // sex is true exactly when RdoNan is checked, and nlrun is taken from the box even when
        // RdoGong is checked.
        m_mlin.sex=RdoNan.isChecked();
        m_mlin.nlorgl=RdoNong.isChecked(); //true=农历
        m_mlin.nlrun=ChkRun.isChecked();
        return true;
    }

    /**
     * Reads uisize from the m2020_sancai_liuti preferences. The value 5, also the default when the
     * key is absent, leaves the layout sizes and m_iTextSize at 0. Any other value is applied in
     * scaled pixels to the listed labels, inputs and buttons, and kept in m_iTextSize for the
     * spinner adapters. Example: uisize 18 gives 18sp text and m_iTextSize 18.
     */
    private void UiSetTextSize()
    {
        int size;
        SharedPreferences pref=getSharedPreferences("m2020_sancai_liuti", Context.MODE_PRIVATE);

        TextView TextViewName = (TextView) findViewById(R.id.TextViewName);
        TextView TextViewShengRi = (TextView) findViewById(R.id.TextViewShengRi);
        TextView TextViewCeSuan = (TextView) findViewById(R.id.TextViewCeSuan);
        //获取设置文件
        m_iTextSize = 0;
        size = pref.getInt("uisize", 5);
        if(size==5) return;
        //非默认尺寸时应用设置值
        m_iTextSize=size;
        float f=size;
        TextViewName.setTextSize(f);
        TextViewShengRi.setTextSize(f);
        TextViewCeSuan.setTextSize(f);
        EdtName.setTextSize(f);
        RdoNan.setTextSize(f);
        RdoNv.setTextSize(f);
        RdoGong.setTextSize(f);
        RdoNong.setTextSize(f);
        ChkRun.setTextSize(f);
        BtoPai.setTextSize(f);
        BtoClose.setTextSize(f);
        BtoNow.setTextSize(f);
        BtoNow2.setTextSize(f);
        BtoFanTui.setTextSize(f);
        BtoAnLi.setTextSize(f);
    }
}
