/*
 * Shows the help screen. The layout is loaded and the text optionally resized from a saved
 * preference, then the help view is filled with text read from a raw resource. The close button
 * ends the activity.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener{
	private Button BtoClose;
	private TextView TxtHelp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //页面
        setContentView(R.layout.softhelp);
        BtoClose = (Button)this.findViewById(R.id.BtoHelpOk);
        TxtHelp=(TextView)this.findViewById(R.id.TxtHelp);
		BtoClose.setOnClickListener(this);
		
		// Must run after BtoClose and TxtHelp are looked up, because the resize changes both of
		// them.
		UiSetTextSize();
		ShowText(R.raw.softhelp, TxtHelp);
	}
	@Override
	public void onClick(View v) {
		if(v==BtoClose)
		{
			this.finish();
		}
	}
	private void ShowText(int resId, TextView text)
	{
		try
		{
			InputStream is = this.getResources().openRawResource(resId);
			int leng=is.available();
			byte[] array=new byte[leng+10];
			for(int i=leng;i>=0;i--)
				array[i]=0;		
			is.read(array);
			String str=new String(array);
			//Windows采用\r\n作为换行符标记，这里去掉\r，只影响显示
			str=str.replace("\r", "");
			text.setText(str);
		}
		catch(Exception e)
		{	
			// Any exception while opening or reading the resource leaves this fixed message in the
			// view instead.
			text.setText("文件丢失，无法读取！");
		}
	}	
	//设置UI显示字大小
	private void UiSetTextSize()
	{
		SharedPreferences set=this.getSharedPreferences("m2020_sancai_liuti", MODE_PRIVATE);
		int iSet=set.getInt("uisize", 5);
		// A saved size of 5, which is also the default when nothing is stored, keeps the layout's
		// own sizes, so nothing is changed.
		if(iSet==5)	return;
		TextView tv0=(TextView)this.findViewById(R.id.TextViewShow0);
		TextView tv1=(TextView)this.findViewById(R.id.TextViewShow1);
		TextView tv2=(TextView)this.findViewById(R.id.TextViewShow2);
		TextView tv3=(TextView)this.findViewById(R.id.TextViewShow4);
		tv0.setTextSize(iSet);
		tv1.setTextSize(iSet);
		tv2.setTextSize(iSet);
		tv3.setTextSize(iSet);
		BtoClose.setTextSize(iSet);
		TxtHelp.setTextSize(iSet);
	}
}
