/*
 * Runs the app's user paths under Robolectric through the Phone helper, from main's drawing and
 * menu down to the child dialogs, whose results come back through Phone.back. Tests read main's
 * static fields directly, such as m_panFlag, m_jiuGong, m_openData and m_selMingId. Toast checks
 * read the latest toast, so each one follows the step that should raise it. Phone.open is given
 * the request code each child is expected under: 100 for InputDlg, 101 for DataRecordDlg and 103
 * for FanTuiDlg.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of shared/JOBS.md, each from the launcher on. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JobsTest {
	/**
	 * Gray 169 at the menu bar's vertical middle shows the menu was drawn, and InputDlg is
	 * expected open right at the start.
	 */
	@Test
	public void startDrawsMenuAndOpensInput() {
		Phone p = new Phone();
		assertEquals(Color.rgb(169, 169, 169), p.draw().getPixel(2, Global.MyMenuHei / 2));
		Phone.open(p.act, InputDlg.class, 100);
	}

	/**
	 * BtoPai leaves m_panShi at 0 and BtoPaiBaZi at 1. 1984-02-05 08:00 is after that year's 立春,
	 * so the year is 甲子.
	 */
	@Test
	public void typedBirthIsChartedInBothKinds() {
		Phone p = new Phone();
		Bitmap empty = p.draw();
		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		assertTrue(main.m_panFlag);
		assertEquals(0, main.m_jiuGong.m_panShi);
		assertEquals("庚午 癸未 辛巳 壬辰", p.pillars());
		assertFalse(empty.sameAs(p.draw()));

		p.chart("李四", 1984, 2, 5, 8, 0, R.id.BtoPaiBaZi);
		assertEquals(1, main.m_jiuGong.m_panShi);
		assertEquals("甲子 丙寅 己巳 戊辰", p.pillars());
	}

	/**
	 * Per DatesTest, 2023-04-01 is day 11 of the leap second month and 2023-03-02 day 11 of the
	 * ordinary one, and lunar input with and without the leap box must reproduce each. m_panFlag
	 * is cleared first, so its staying false proves the bad date charted nothing.
	 */
	@Test
	public void lunarBirthConvertsWithAndWithoutLeapMonth() {
		Phone p = new Phone();
		p.chart("某", 2023, 4, 1, 10, 0, R.id.BtoPai);
		String leapSolar = p.pillars();
		p.chart("某", 2023, 3, 2, 10, 0, R.id.BtoPai);
		String plainSolar = p.pillars();
		assertNotEquals(leapSolar, plainSolar);

		assertEquals(leapSolar, lunar(p, 11, true));
		assertEquals(plainSolar, lunar(p, 11, false));
		main.m_panFlag = false;
		lunar(p, 30, true); // 2023 has no leap month with a 30th day
		assertEquals("不存在这个农历日期", ShadowToast.getTextOfLatestToast());
		assertFalse(main.m_panFlag);
	}

	/**
	 * Enters lunar month 2 of 2023 with the leap box as asked, and returns main's pillars once
	 * InputDlg's result is delivered.
	 */
	private static String lunar(Phone p, int day, boolean leap) {
		p.menu(0);
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		((RadioButton) in.findViewById(R.id.RdoNong)).setChecked(true);
		((CheckBox) in.findViewById(R.id.ChkRun)).setChecked(leap);
		Phone.birth(in, "某", 2023, 2, day, 10, 0, R.id.BtoPai);
		Phone.back(p.act, in.getIntent(), in);
		return p.pillars();
	}

	/**
	 * February 31 fails the date check before any chart is made.
	 */
	@Test
	public void dateThatDoesNotExistGivesToastAndNoChart() {
		Phone p = new Phone();
		p.chart("某", 2023, 2, 31, 10, 0, R.id.BtoPai);
		assertEquals("不存在这个日期", ShadowToast.getTextOfLatestToast());
		assertFalse(main.m_panFlag);
	}

	/**
	 * A blank name is refused after trimming, and the dialog stays open.
	 */
	@Test
	public void emptyNameKeepsTheDialog() {
		Phone p = new Phone();
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		Phone.birth(in, "  ", 1990, 7, 15, 8, 30, R.id.BtoPai);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(in.isFinishing());
	}

	/**
	 * BtoNowDate fills the second row (SpnY2, SpnD2) and BtoNowDate_2 the first. Year position 0
	 * is 1900, the base that Date.getYear counts from, and a day's position is the day less one.
	 */
	@Test
	public void nowButtonsFillTheirOwnRow() {
		Phone p = new Phone();
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		Spinner y1 = in.findViewById(R.id.SpnY), y2 = in.findViewById(R.id.SpnY2);
		Spinner d1 = in.findViewById(R.id.SpnD), d2 = in.findViewById(R.id.SpnD2);
		y1.setSelection(0);
		y2.setSelection(0);
		Date now = new Date();
		in.findViewById(R.id.BtoNowDate).performClick();
		assertEquals(0, y1.getSelectedItemPosition());
		assertEquals(now.getYear(), y2.getSelectedItemPosition());
		assertEquals(now.getDate() - 1, d2.getSelectedItemPosition());
		in.findViewById(R.id.BtoNowDate_2).performClick();
		assertEquals(now.getYear(), y1.getSelectedItemPosition());
		assertEquals(now.getDate() - 1, d1.getSelectedItemPosition());
	}

	/**
	 * Menu item 1 toggles the chart kind, and toggling twice restores the first picture pixel for
	 * pixel.
	 */
	@Test
	public void menuSwitchesChartKind() {
		Phone p = new Phone();
		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		Bitmap jiuGong = p.draw();
		p.menu(1);
		assertEquals(1, main.m_jiuGong.m_panShi);
		assertFalse(jiuGong.sameAs(p.draw()));
		p.menu(1);
		assertEquals(0, main.m_jiuGong.m_panShi);
		assertTrue(jiuGong.sameAs(p.draw()));
	}

	/**
	 * A touch three quarters across the luck-period box steps forward, and one a quarter across
	 * steps back to the same picture. The box's centre is offset by the menu height to give the
	 * touch's y.
	 */
	@Test
	public void luckPeriodBoxStepsBackAndForth() {
		Phone p = new Phone();
		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPaiBaZi);
		Bitmap first = p.draw();
		float y = Global.MyMenuHei + main.m_jiuGong.m_yunShiRect.centerY();
		p.touch(p.pic.getWidth() * 0.75f, y);
		Bitmap next = p.draw();
		assertFalse(first.sameAs(next));
		p.touch(p.pic.getWidth() * 0.25f, y);
		assertTrue(first.sameAs(p.draw()));
	}

	/**
	 * The first back press only warns; the second finishes the activity.
	 */
	@Test
	public void backTwiceLeaves() {
		Phone p = new Phone();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		p.act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(p.act.isFinishing());
		p.act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(p.act.isFinishing());
	}

	/**
	 * Menu item 4 asks for confirmation first. Idling the main looper runs the work the dialog
	 * posted before the toast is read.
	 */
	private static void save(Phone p) {
		p.menu(4);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Without a chart nothing is saved. With one, the record is added and storage permission is
	 * requested under code 1314, whose denial gets its own toast. Writing to /dev/full then makes
	 * the save report failure.
	 */
	@Test
	public void saveAddsTheCaseAndAsksForStorage() {
		Phone p = new Phone();
		save(p);
		assertEquals("请先点“新建”排一个正确的盘才能保存！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.m_openData.GetRecordCount());

		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		save(p);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, main.m_openData.GetRecordCount());
		TDataStruct rec = new TDataStruct();
		assertTrue(main.m_openData.ReadData(0, rec));
		assertEquals("张三", String.valueOf(rec.name).trim());
		assertEquals(1990, rec.date[0]);

		assertEquals(1314, shadowOf(p.act).getLastRequestedPermission().requestCode);
		p.act.onRequestPermissionsResult(1314, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("只有开启了存储权限，才能把案例保存在手机上！", ShadowToast.getTextOfLatestToast());

		main.m_openData.m_path = "/dev/full"; // the disk is full: the write fails
		save(p);
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * performItemClick needs a row view, so one is made from the adapter, and the row number
	 * doubles as the item id.
	 */
	private static void pick(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * With the second of three records deleted, list row 1 is record 2 and must come back as
	 * m_selMingId 2. Its 1984-02-04 16:00 lies before 立春, hence the year 癸亥. The same list reached
	 * through InputDlg closes InputDlg as well, and main then loads record 0.
	 */
	@Test
	public void savedCasesAreListedAndLoaded() {
		Phone p = new Phone();
		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		save(p);
		p.chart("李四", 1984, 2, 5, 8, 0, R.id.BtoPai);
		save(p);
		main.m_openData.DelData(1);
		p.chart("王五", 1984, 2, 4, 16, 0, R.id.BtoPai);
		save(p);

		p.menu(3);
		DataRecordDlg dlg = Phone.open(p.act, DataRecordDlg.class, 101);
		ListView list = dlg.findViewById(R.id.LstData);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(1).toString().startsWith("王五  男  1984-02-04 16:00"));
		pick(list, 1);
		Phone.back(p.act, dlg.getIntent(), dlg);
		assertEquals(2, main.m_selMingId);
		assertEquals("癸亥 乙丑 戊辰 庚申", p.pillars());

		p.menu(0); // the same list from InputDlg's 案例
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		in.findViewById(R.id.BtoAnLi_Input).performClick();
		dlg = Phone.open(in, DataRecordDlg.class, 101);
		pick(dlg.findViewById(R.id.LstData), 0);
		Phone.back(in, dlg.getIntent(), dlg);
		assertTrue(in.isFinishing());
		Phone.back(p.act, in.getIntent(), in);
		assertEquals(0, main.m_selMingId);
		assertEquals("庚午 癸未 辛巳 壬辰", p.pillars());
	}

	/**
	 * Menu item 2 opens the comment editor without a request code. The helper returns the text the
	 * editor showed before it was replaced.
	 */
	private static String comment(Phone p, String text) throws Exception {
		p.menu(2);
		PingYu py = Phone.openPlain(p.act, PingYu.class);
		EditText edt = py.findViewById(R.id.EdtPingYu);
		String old = edt.getText().toString();
		edt.setText(text);
		py.findViewById(R.id.BtoPingYuOk).performClick();
		assertTrue(py.isFinishing());
		return old;
	}

	/**
	 * Without a chart the editor is refused. Record 1, saved without opening the editor, holds the
	 * prompt text. After record 0 is loaded the editor shows the first comment again, and editing
	 * it updates both record 0's tagText and PingYu.txt.
	 */
	@Test
	public void commentGoesWithTheCase() throws Exception {
		Phone p = new Phone();
		p.menu(2);
		assertEquals("请先排一个正确的星盘！", ShadowToast.getTextOfLatestToast());

		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		assertEquals("写上你的评语：", comment(p, "命主聪明，性格开朗，宜从文。"));
		save(p);
		p.chart("李四", 1984, 2, 5, 8, 0, R.id.BtoPai);
		save(p);
		TDataStruct rec = new TDataStruct();
		main.m_openData.ReadData(1, rec);
		assertEquals("写上你的评语：", String.valueOf(rec.tagText).trim());

		p.menu(3);
		DataRecordDlg dlg = Phone.open(p.act, DataRecordDlg.class, 101);
		pick(dlg.findViewById(R.id.LstData), 0);
		Phone.back(p.act, dlg.getIntent(), dlg);
		assertEquals("命主聪明，性格开朗，宜从文。", comment(p, "改过的评语"));
		main.m_openData.ReadData(0, rec);
		assertEquals("改过的评语", String.valueOf(rec.tagText).trim());
		byte[] buf = new byte[100];
		try (FileInputStream in = p.act.openFileInput("PingYu.txt")) {
			assertEquals("改过的评语", new String(buf, 0, in.read(buf)));
		}
	}

	/**
	 * SetDlg is opened from InputDlg's BtoCloseInput, and a bad longitude saves nothing. The valid
	 * settings then drive the next chart from the same InputDlg, and the label size of the next
	 * InputDlg.
	 */
	@Test
	public void settingsAreStoredAndUsed() {
		Phone p = new Phone();
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		in.findViewById(R.id.BtoCloseInput).performClick();
		SetDlg set = Phone.openPlain(in, SetDlg.class);
		EditText jingDu = set.findViewById(R.id.EdtJingDu);
		assertEquals("120.0", jingDu.getText().toString());
		jingDu.setText("东经");
		set.findViewById(R.id.BtoSetOk).performClick();
		assertEquals("请填写正确的数字", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());

		jingDu.setText("100");
		((Spinner) set.findViewById(R.id.SpnIDate)).setSelection(2);
		((Spinner) set.findViewById(R.id.SpnZiShi)).setSelection(1);
		((EditText) set.findViewById(R.id.EdtUiSize)).setText("9");
		set.findViewById(R.id.BtoSetOk).performClick();
		assertTrue(set.isFinishing());
		assertEquals(100f, p.act.getSharedPreferences("m2020_sancai_liuti", Context.MODE_PRIVATE).getFloat("jingDu", 0), 0);

		// 23:30 at 100°E in true solar time is 22:04: the 亥 hour of the same day
		Phone.birth(in, "张三", 1990, 7, 15, 23, 30, R.id.BtoPai);
		Phone.back(p.act, in.getIntent(), in);
		assertEquals("庚午 癸未 辛巳 己亥", p.pillars());

		p.menu(0);
		in = Phone.open(p.act, InputDlg.class, 100);
		assertEquals(9f, ((TextView) in.findViewById(R.id.TextViewName)).getTextSize(), 0.01);
	}

	/**
	 * Help is reached from SetDlg and closes with its OK button.
	 */
	@Test
	public void helpShowsItsText() {
		Phone p = new Phone();
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		in.findViewById(R.id.BtoCloseInput).performClick();
		SetDlg set = Phone.openPlain(in, SetDlg.class);
		set.findViewById(R.id.BtoSetHelp).performClick();
		SoftHelpDlg help = Phone.openPlain(set, SoftHelpDlg.class);
		assertTrue(((TextView) help.findViewById(R.id.TxtHelp)).getText().toString().startsWith("输入："));
		help.findViewById(R.id.BtoHelpOk).performClick();
		assertTrue(help.isFinishing());
	}

	/**
	 * Sets the spinners in order, stem then branch for each pillar. Spinners not given keep what
	 * FanTuiDlg preselected from the current chart.
	 */
	private static FanTuiDlg fanTui(Phone p, InputDlg in, int... pos) {
		in.findViewById(R.id.BtoFanTui).performClick();
		FanTuiDlg ft = Phone.open(in, FanTuiDlg.class, 103);
		int[] ids = {R.id.SpnNianGan, R.id.SpnNianZhi, R.id.SpnYueGan, R.id.SpnYueZhi,
				R.id.SpnRiGan, R.id.SpnRiZhi, R.id.SpnShiGan, R.id.SpnShiZhi};
		for (int i = 0; i < pos.length; i++)
			((Spinner) ft.findViewById(ids[i])).setSelection(pos[i]);
		ft.findViewById(R.id.BtoSearch).performClick();
		return ft;
	}

	private static List<String> rows(FanTuiDlg ft) {
		ListView list = ft.findViewById(R.id.LstFanTui);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	/**
	 * The preselected pillars are the chart's own, and picking 1990-07-15 08:00 fills InputDlg's
	 * spinners at positions 90, 14, 8 and 0. Positions 1, 1, 3, 3, 6, 6, 5, 5 are the stem and
	 * branch indexes of 甲子 丙寅 己巳 戊辰.
	 */
	@Test
	public void reverseLookupFindsTheBirth() {
		Phone p = new Phone();
		p.chart("张三", 1990, 7, 15, 8, 30, R.id.BtoPai);
		p.menu(0);
		InputDlg in = Phone.open(p.act, InputDlg.class, 100);
		FanTuiDlg ft = fanTui(p, in);
		int row = rows(ft).indexOf("1990-07-15 08:00 辰时");
		assertTrue(rows(ft).toString(), row >= 0);
		pick(ft.findViewById(R.id.LstFanTui), row);
		Phone.back(in, ft.getIntent(), ft);
		assertEquals(90, ((Spinner) in.findViewById(R.id.SpnY)).getSelectedItemPosition());
		assertEquals(14, ((Spinner) in.findViewById(R.id.SpnD)).getSelectedItemPosition());
		assertEquals(8, ((Spinner) in.findViewById(R.id.SpnH)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) in.findViewById(R.id.SpnMinute)).getSelectedItemPosition());

		// 甲子 丙寅 己巳 戊辰
		assertTrue(rows(fanTui(p, in, 1, 1, 3, 3, 6, 6, 5, 5)).contains("1984-02-05 08:00 辰时"));
		// 甲子 甲子: no 甲 year has a 甲子 month
		assertTrue(rows(fanTui(p, in, 1, 1, 1, 1)).isEmpty());
		// A 甲 year's 子 month is 丙子, so the month check fails and the empty search shows this
		// toast.
		assertEquals("没有符合这个四柱的日期", ShadowToast.getTextOfLatestToast());
	}
}
