/*
 * A custom Android view that paints a five-button menu bar across the top and, once a chart
 * exists, hands the rest of the screen to main.m_jiuGong. On its first draw it scales the global
 * sizes from a 480x725 reference and opens InputDlg. It fits the menu font to the bar once per
 * instance. onTouchEvent turns a tap in the bar into one of five actions, then sends taps inside
 * the yunShi rectangle to Change_BaZi_DaYun. Save_AnLi copies the current chart from main.m_mlin
 * into main.m_data, adds the PingYu.txt text and passes the record to main.m_openData.AddData.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileInputStream;

public class XingZuoPic extends View {
	private static final String[] MyMenuName = {"返回", "盘式", "评语", "查看", "保存"};
	private int m_wid, m_hei;
	
	private Context m_context;
	public int m_menuId = -1;
	private float m_x, m_y;
	private int m_iFont, m_iFontBk;
	private boolean m_bFont;
	private long m_iSaveCount = 0L;

	/**
	 * This is static, so the first draw of any instance runs the one-time setup and no later
	 * instance repeats it.
	 */
	public static boolean m_calSize = true;

	
	public XingZuoPic(Context context) {
		super(context);
		m_context = context;
		m_bFont = false;
		m_iFont = 18;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}


	private void GetMyMenuFont(Canvas canvas, Paint paint) {
		Rect text_bound = new Rect();
		int menuWid = m_wid / 5;
		// The size grows from 1 until three sample characters fill one button's width, or until
		// their height plus 6 reaches the menu height.
		for (m_iFont = 1; ; m_iFont ++){
			paint.setTextSize(m_iFont);
			paint.getTextBounds("中国家", 0, 3, text_bound);
			if (text_bound.width() >= menuWid || (text_bound.height()+6) >= Global.MyMenuHei)
				break;
		}
		// Step back to the last size that fitted, then take off 5 more for margins.
		m_iFont--;
		m_iFont -= 5;//留出边距

		String bkStr="国家探索人生命运　弘扬易学文化国家";
		int iLen = bkStr.length();
		menuWid = m_wid;
		for (m_iFontBk = 1; ; m_iFontBk ++){
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(bkStr, 0, iLen, text_bound);
			if (text_bound.width() >= menuWid){
				// Setting this flag is what stops onDraw from calling the method again.
				m_bFont = true;
				break;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		Rect text_bound = new Rect();
		RectF rect_f = new RectF();
		m_wid = getWidth();
		m_hei = getHeight();
		main.m_jiuGong.m_scrWid = m_wid;
		main.m_jiuGong.m_scrHei = m_hei;

		if (m_calSize) {
			SharedPreferences preferences = m_context.getSharedPreferences("m2020_sancai_liuti", Context.MODE_PRIVATE);
			// These are ratios to a 480x725 reference. A 960x1450 view gives 2.0 for both, so the
			// default font size is 44 and the default menu height is 100.
			float fWid = (float) (m_wid / 480.0);
			float fHei = (float) (m_hei / 725.0);

			Global.G_DefFontSize = (int) (fWid * 22);
			Global.G_DefMenuHei = (int) (fHei * 50);

			// A saved "menuHei" preference takes priority over the scaled default.
			Global.MyMenuHei = preferences.getInt("menuHei", Global.G_DefMenuHei);

			Global.BkColor = Color.rgb(255, 255, 255);

			m_calSize = false;
			// The cast requires the view to be hosted by an Activity, or it throws
			// ClassCastException.
			Intent newIntent = new Intent(m_context, InputDlg.class);
			((Activity) m_context).startActivityForResult(newIntent, main.Ret_Pai);
		}
		p.setAntiAlias(true);       //锯齿不显示
		//填充全屏背景
		p.setColor(Global.BkColor); //设置画笔颜色
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), p);
		//填充菜单背景
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(169, 169, 169));
		canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, p);
		//设置字体
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		p.setStyle(Paint.Style.FILL);
		p.setTypeface(font);
		p.setColor(Color.WHITE); 	//画笔颜色
		if (!m_bFont) {
			GetMyMenuFont(canvas, p);
		}
		p.setTextSize(m_iFont);
		//画菜单按钮

		for (int i = 0; i < 5; i++) {
			// Button i starts at i*(width/5). With integer division, a 1082-px view gets 216-px
			// buttons, and the last 2 px fall outside every button.
			int x = i * (m_wid / 5);
			int y = Global.MyMenuHei;
			rect_f.left = x;
			rect_f.top = 0;
			rect_f.right = x + m_wid / 5;
			rect_f.bottom = y;

			p.setColor(Color.BLACK);	 //画笔颜色
			p.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(rect_f, (m_wid / 5) / 6, (m_wid / 5) / 6, p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.WHITE); 	//画笔颜色

			String strTxt = MyMenuName[i];
			p.getTextBounds(strTxt, 0, strTxt.length(), text_bound);
			int leftX = (m_wid / 5 - text_bound.width()) / 2;
			// drawText takes a baseline, so the height is added back to put the baseline at the
			// bottom of the vertically centred text box.
			int topY = (Global.MyMenuHei - text_bound.height()) / 2 + text_bound.height();

			canvas.drawText(MyMenuName[i], m_wid / 5 * i + leftX ,topY, p);
		}
		
		if (main.m_jiuGong != null) {
			if (main.m_panFlag) {
				main.m_jiuGong.Draw_PaiPan(canvas, m_wid, m_hei, p);
				// While the chart flag is set, each draw schedules another one, so the chart is
				// repainted continuously.
				this.invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect text_bound = new Rect();
		float x = event.getX();
		float y = event.getY();
		m_x = x;
		m_y = y;

		//只有菜单栏内的点击才选中菜单项
		if (y < 0 || y > Global.MyMenuHei)
			m_menuId = -1;
		else
			m_menuId =  (int)(x/ (m_wid / 5));
			
		// For a 500-px view, x=230 gives 230/100 = 2, the comment button. A tap in the leftover
		// right edge can give 5, which matches no case.
		switch (m_menuId){
			case 0:
				Intent newIntent = new Intent(m_context, InputDlg.class);
				((Activity) m_context).startActivityForResult(newIntent, main.Ret_Pai);
				break;
			case 1:
				// The pre-increment followed by modulo 2 flips between 0 and 1. From 1 it becomes
				// 2, then 0.
				main.m_jiuGong.m_panShi = ++main.m_jiuGong.m_panShi % 2;
				break;
			case 2:
				if (main.m_panFlag) {
					Intent textIntent = new Intent(m_context, PingYu.class);
					textIntent.putExtra("mingId", main.m_selMingId);
					m_context.startActivity(textIntent);
				} else
					Toast.makeText(m_context, "请先排一个正确的星盘！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Intent dataIntent = new Intent(m_context, DataRecordDlg.class);
				((Activity) m_context).startActivityForResult(dataIntent, main.Ret_PaiData);
				break;
			case 4:
				new AlertDialog.Builder(m_context).setTitle("保存案例")
				.setMessage("确定要保存案例吗!")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Save_AnLi();
					}
				})
				.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				})
				.show();
				break;
		}
		// This runs for every tap, including menu taps. y is shifted below the menu bar into chart
		// coordinates, while x is used unshifted. The left half of the rectangle steps -1 and the
		// right half steps +1.
		if (main.m_panFlag && main.m_jiuGong != null) {
			y -= Global.MyMenuHei;
			if (y > main.m_jiuGong.m_yunShiRect.top && y < main.m_jiuGong.m_yunShiRect.bottom) {
				if (m_x < (main.m_jiuGong.m_yunShiRect.width() / 2)) {
					main.m_jiuGong.Change_BaZi_DaYun(-1);
				} else {
					main.m_jiuGong.Change_BaZi_DaYun(1);
				}
			}
		}
		this.invalidate();
		return super.onTouchEvent(event);
	}
	
	private boolean Save_AnLi(){
		// Saving is refused unless a chart has been cast and m_text.isText is 0.
		if (!main.m_panFlag || main.m_text.isText != 0){
			Toast.makeText(m_context, "请先点“新建”排一个正确的盘才能保存！", Toast.LENGTH_LONG).show();
			return false;
		} else {
			// The counter limits permission checks to the first three saves.
			m_iSaveCount++;
			if (m_iSaveCount <= 3)
				ChkStoragePermission();

			main.m_data.nlorgl = main.m_mlin.nlorgl;
			main.m_data.nlrun  = main.m_mlin.nlrun;
			main.m_data.sex = main.m_mlin.sex;
			
			// The counts are fixed, so both sides need at least these lengths or arraycopy throws.
			System.arraycopy(main.m_mlin.date, 0, main.m_data.date, 0, 5);
			System.arraycopy(main.m_mlin.nowDate, 0, main.m_data.nowDate, 0, 5);
			System.arraycopy(main.m_mlin.name, 0, main.m_data.name, 0, 6);
			System.arraycopy(main.m_mlin.className, 0, main.m_data.className, 0, 7);
			System.arraycopy(main.m_mlin.diname, 0, main.m_data.diname, 0, 31);
			String strPinYu = "PingYu.txt";
			try {
				FileInputStream fin = m_context.openFileInput(strPinYu);
				byte[] buffer = new byte[3010];
				// The file is read in a single call of up to 3010 bytes. Unused bytes stay zero,
				// and trim then strips them along with spaces, since it removes every char up to
				// U+0020.
				fin.read(buffer);
				fin.close();  //读取进内存
				
				String strTxt = new String(buffer);
				strTxt = strTxt.trim(); 	  //去左右空格
				// Clearing first keeps a shorter text from leaving older characters behind it.
				java.util.Arrays.fill(main.m_data.tagText, '\0');
				strTxt.getChars(0, strTxt.length(), main.m_data.tagText, 0);
			} catch (Exception e) {
				// If the file is missing or unreadable, the error is only logged and the save goes
				// on with tagText as it was.
				e.printStackTrace();
			}
			
			main.m_data.sheng = main.m_mlin.sheng;
			main.m_data.shi = main.m_mlin.shi;
			main.m_data.jingdu = main.m_mlin.jingdu;
			main.m_data.weidu = main.m_mlin.weidu;
			main.m_data.shiqu = main.m_mlin.shiqu;

			// A negative return from AddData is treated as failure.
			if (main.m_openData.AddData(main.m_data) < 0) {
				Toast.makeText(m_context, "保存失败！", Toast.LENGTH_LONG).show();
				return false;
			}
			Toast.makeText(m_context, "保存成功！", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	
	private void ChkStoragePermission() {
		if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request is made on the first save in any case, and on later saves only when the
			// system says a rationale should be shown.
			boolean shouldShow = m_iSaveCount == 1L || ActivityCompat.shouldShowRequestPermissionRationale((Activity) m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// 第一次保存时，或系统建议说明时，才请求权限
			if (shouldShow) {
				ActivityCompat.requestPermissions((Activity) m_context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
			}
		}
	}

	/**
	 * View has no such callback, so this runs only when called directly with the results for
	 * request code 1314.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1314: {
				// If request is cancelled, the result arrays are empty.
				boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
				if (granted) {
					Toast.makeText(m_context, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(m_context, "只有开启了存储权限，才能把案例保存在手机上！", Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

}
