/*
 * Runs MDataBase against a fresh temporary folder for each test. It covers the indexes AddData
 * returns, reads, edits, deletes, batch reads, the search filters, and how the two Create forms
 * treat an existing store.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 16: the case store and its rules. */
public class CaseStoreTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final MDataBase db = new MDataBase();

	@Before
	public void open() {
		db.Create(dir.getRoot().getPath() + "/", (byte) 0);
	}

	/**
	 * Every record shares 07-15 08:30. The name fills the start of a char array whose rest stays
	 * '\0', which String.trim strips when reading back.
	 */
	private static TDataStruct rec(String name, boolean sex, int year, int sheng) {
		TDataStruct d = new TDataStruct();
		name.getChars(0, name.length(), d.name, 0);
		d.sex = sex;
		d.date = new short[]{(short) year, 7, 15, 8, 30};
		d.sheng = (short) sheng;
		return d;
	}

	/**
	 * Deleting keeps the record's slot: the count stays 3, index 1 no longer reads, and index 2
	 * still holds the third case. Deleting index 7, past the end, changes nothing.
	 */
	@Test
	public void addReadEditDeleteAndCount() {
		assertEquals(0, db.AddData(rec("张三", true, 1990, 0)));
		TDataStruct two = rec("李四", false, 1984, 0);
		String text = "评".repeat(1000);
		text.getChars(0, 1000, two.tagText, 0);
		assertEquals(1, db.AddData(two));
		assertEquals(2, db.AddData(rec("王五", true, 2000, 0)));
		assertEquals(3, db.GetRecordCount());

		TDataStruct r = new TDataStruct();
		assertTrue(db.ReadData(1, r));
		assertEquals("李四", String.valueOf(r.name).trim());
		assertFalse(r.sex);
		assertEquals(text, String.valueOf(r.tagText).trim());
		"赵六".getChars(0, 2, r.name, 0);
		db.EditData(1, r);
		assertTrue(db.ReadData(1, r));
		assertEquals("赵六", String.valueOf(r.name).trim());

		db.DelData(1);
		db.DelData(7);
		assertEquals(3, db.GetRecordCount());
		assertFalse(db.ReadData(1, r));
		assertTrue(db.ReadData(2, r));
		assertEquals("王五", String.valueOf(r.name).trim());

		db.BatchRead_Start();
		assertTrue(db.BatchReadData(0, r));
		assertFalse(db.BatchReadData(1, r));
		assertTrue(db.BatchReadData(2, r));
		assertFalse(db.BatchReadData(3, r));
		db.BatchRead_End();

		db.DelAllFile();
		assertFalse(new File(db.m_path).exists());
	}

	/**
	 * A failed read leaves the target record as it was, as its unchanged name shows.
	 */
	@Test
	public void outOfRangeReadLeavesTheRecordAlone() {
		db.AddData(rec("张三", true, 1990, 0));
		TDataStruct r = rec("原样", false, 1, 0);
		assertFalse(db.ReadData(1, r));
		assertFalse(db.ReadData(-1, r));
		assertEquals("原样", String.valueOf(r.name).trim());
	}

	/**
	 * Create with the byte argument reopens the store with its record. The one-argument form
	 * leaves its store empty even after a record was added.
	 */
	@Test
	public void createKeepsTheStoreButTheBackupStartsEmpty() {
		db.AddData(rec("张三", true, 1990, 0));
		db.Create(dir.getRoot().getPath() + "/", (byte) 0);
		assertEquals(1, db.GetRecordCount());
		MDataBase bk = new MDataBase();
		bk.Create(dir.getRoot().getPath() + "/");
		bk.AddData(rec("张三", true, 1990, 0));
		bk.Create(dir.getRoot().getPath() + "/");
		assertEquals(0, bk.GetRecordCount());
	}

	/**
	 * The deleted fourth record never shows. sheng -1 and Iname 0 filter nothing. Iname 1 matches
	 * by containment, so 李张 counts, while Iname 2 needs the whole name. Bdate with y1..y2 keeps
	 * only 1951..2009, and indexes come back in record order.
	 */
	@Test
	public void searchFilters() {
		db.AddData(rec("张三", true, 1990, 1));
		db.AddData(rec("张三丰", true, 1950, 2));
		db.AddData(rec("李张", false, 2010, 1));
		db.AddData(rec("张三", false, 2011, 1));
		db.DelData(3);
		TSearchData q = new TSearchData();
		q.ZeroData();
		q.sheng = -1;
		int[] idx = new int[4];
		assertEquals(3, db.SearchData(q, idx));

		"张".getChars(0, 1, q.name, 0);
		q.Iname = 1;
		assertEquals(3, db.SearchData(q, idx));
		"张三".getChars(0, 2, q.name, 0);
		q.Iname = 2;
		assertEquals(1, db.SearchData(q, idx));
		assertEquals(0, idx[0]);

		q.Iname = 0;
		q.Bsex = true;
		q.sex = false;
		assertEquals(1, db.SearchData(q, idx));
		assertEquals(2, idx[0]);

		q.Bsex = false;
		q.Bdate = true;
		assertEquals(3, db.SearchData(q, idx));
		q.y1 = 1951;
		q.y2 = 2009;
		assertEquals(1, db.SearchData(q, idx));

		q.Bdate = false;
		q.sheng = 1;
		assertEquals(2, db.SearchData(q, idx));
		assertEquals(2, idx[1]);
	}
}
