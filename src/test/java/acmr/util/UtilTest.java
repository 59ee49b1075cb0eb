/*
 * DataTable, ListHashMap, SortedList, the PubInfo helpers, cryptography, WebConfig, returnData and
 * the test_2 JSON round trip.
 */
package acmr.util;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import test.test_2;

class UtilTest {
	/**
	 * Item gives its k as the key; as a record, equality compares both k and v.
	 */
	record Item(String k, int v) implements IKeyible {
		public String Key() {
			return k;
		}
	}

	/**
	 * One row filled by index and by upper-case name, one left empty, for the cell and copy tests
	 * below.
	 */
	static DataTable table() {
		DataTable dt = new DataTable();
		dt.AddColumn("code", "代码");
		dt.AddColumn("num");
		DataTableRow row = dt.NewRow();
		row.set(0, "001");
		row.set("NUM", "12");
		dt.getRows().add(row);
		dt.getRows().add(dt.NewRow());
		return dt;
	}

	@Test
	void dataTableCellsByNameAndIndex() {
		DataTable dt = table();
		DataTableRow full = dt.getRows().get(0), empty = dt.getRows().get(1);
		// Column lookup by name ignores case, and the caption is the second AddColumn argument.
		assertEquals("代码", dt.getColumns().get("CODE").getCaption());
		assertEquals(-1, dt.getColumns().IndexOf("none"));
		assertEquals("001", full.get(dt.getColumns().get(0)));
		// The stored string "12" converts to each numeric type.
		assertEquals(12, full.getint("num"));
		assertEquals(12L, full.getlong(1));
		assertEquals(12.0, full.getDouble("num"));
		assertEquals(12f, full.getfloat("num"));
		// Empty cells read as null, "" and zeros, and as a null date.
		assertTrue(empty.isNull("code"));
		assertEquals("", empty.getString(0));
		assertEquals(0, empty.getint(1));
		assertEquals(0L, empty.getlong("num"));
		assertEquals(0.0, empty.getDouble(1));
		assertEquals(0f, empty.getfloat(1));
		assertNull(empty.getDate("num"));

		// A column added after the rows exist reads as null in those rows.
		dt.AddColumn("later");
		assertTrue(full.isNull(2));
		// toString prints an empty caption, the column names, then each row with nulls written as
		// null.
		assertEquals("caption:\ncolumns:\ncode,num,later\ndata:\n001,12,null\nnull,null,null\n", dt.toString());

		// clone copies the rows, so editing the copy leaves the source alone, and each copied row
		// points at the new table.
		DataTable copy = dt.clone();
		copy.getRows().get(0).set(0, "changed");
		assertEquals("001", full.getString(0));
		assertSame(copy, copy.getRows().get(0).getTable());
	}

	@Test
	void test2JsonRoundTripOfADataTable() {
		DataTable dt = table();
		dt.getRows().get(0).set(1, new test_2("ddd", new Date()));
		// After the fastjson round trip the test_2 cell is generic JSON, so it is serialized again
		// and parsed as test_2 to read its code.
		DataTable parsed = JSON.parseObject(JSON.toJSONString(dt), DataTable.class);
		assertEquals("code,num", parsed.getColumns().toString());
		assertEquals("代码", parsed.getColumns().get(0).getCaption());
		assertEquals("001", parsed.getRows().get(0).get(0));
		assertEquals("ddd", JSON.parseObject(JSON.toJSONString(parsed.getRows().get(0).get(1)), test_2.class).getCode());
		assertEquals(2, parsed.getRows().size());
	}

	@Test
	void listHashMapKeepsItsKeyMap() {
		ListHashMap<Item> m = new ListHashMap<Item>();
		m.add(new Item("a", 1));
		m.add(new Item("b", 2));
		m.add(new Item("a", 3));
		// Adding an existing key replaces the item in place, keeping its position.
		assertEquals(List.of(new Item("a", 3), new Item("b", 2)), m);
		m.add(0, new Item("c", 4));
		// With a key already present, add at an index drops the old item and inserts the new one:
		// [c, a, b] becomes b,c,a, and the key map moves a to 2.
		m.add(0, new Item("b", 5));
		assertEquals("b,c,a", String.join(",", m.stream().map(Item::k).toList()));
		assertEquals(2, m.getMaps().get("a"));
		// Removing by key succeeds once, and the indexes of later items shift down.
		assertTrue(m.remove("c"));
		assertFalse(m.remove("c"));
		assertEquals(1, m.getMaps().get("a"));
		m.remove(0);
		assertEquals(3, m.get("a").v());
		assertNull(m.get("b"));
		// set with a key not yet present yields null, and the a item is still there to be replaced
		// by the next set.
		assertNull(m.set(0, new Item("z", 0)));
		assertEquals(new Item("a", 3), m.set(0, new Item("a", 9)));
		assertEquals(9, m.get(0).v());
		// Adding a known key at the end moves it there and points the key map at the last index.
		m.add(m.size(), new Item("a", 7));
		assertEquals(7, m.get(m.size() - 1).v());
		assertEquals(m.size() - 1, m.getMaps().get("a"));
	}

	@Test
	void sortedListKeepsOrder() {
		SortedList<Integer> s = new SortedList<Integer>();
		// addAll sorts and keeps duplicates.
		s.addAll(List.of(5, 1, 4, 1, 3, 8, 0));
		assertEquals(List.of(0, 1, 1, 3, 4, 5, 8), s);
		// set and add ignore the index and put the value in sorted order: 0 is replaced by 6, and
		// 2 lands after the ones.
		s.set(0, 6);
		s.add(0, 2);
		assertEquals(List.of(1, 1, 2, 3, 4, 5, 6, 8), s);
	}

	@Test
	void numberAndDateHelpers() {
		assertTrue(PubInfo.isInteger("-12"));
		// 2147483648 is one past the int range, so it fails.
		assertFalse(PubInfo.isInteger("2147483648"));
		assertFalse(PubInfo.isInteger(null));
		assertTrue(PubInfo.isDouble("3.0"));
		// isDouble needs a decimal point, while isNumber takes plain integers too.
		assertFalse(PubInfo.isDouble("3"));
		assertFalse(PubInfo.isDouble(null));
		assertTrue(PubInfo.isNumber("3"));
		assertFalse(PubInfo.isNumber("x"));
		assertEquals(0.0, PubInfo.getDouble("x"));
		assertEquals("3.10", PubInfo.DoubleToString(3.1, 2));
		assertEquals("2", PubInfo.DoubleToString(1.5, 0));
		// 0.125 goes to 0.13, so ties round up; nofill also drops trailing zeros, giving "3" for
		// 3.0.
		assertEquals("0.13", PubInfo.DoubleToStringnofill(0.125, 2));
		assertEquals("3", PubInfo.DoubleToStringnofill(3.0, 2));

		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		assertTrue(PubInfo.isDate(ymd, "2016-04-01"));
		assertFalse(PubInfo.isDate(ymd, "April"));
		// Parsing accepts single-digit month and day against the yyyy-MM-dd pattern.
		Date d = PubInfo.getDate("yyyy-MM-dd", "2016-4-1");
		assertEquals("2016-04-01 00:00:00", PubInfo.dateToString(d));
		assertEquals(d, PubInfo.getDate(ymd, PubInfo.dateToString(d, "yyyy-MM-dd")));
		// Unparseable text gives the current time rather than null.
		assertTrue(System.currentTimeMillis() - PubInfo.getDate("yyyy-MM-dd", "bad").getTime() < 5000);
	}

	@Test
	void cloneAndSerialization() {
		DataTable dt = table();
		DataTable back = (DataTable) PubInfo.getSerializeObject(PubInfo.getSerializeBytes(dt));
		assertEquals(dt.toString(), back.toString());
		assertNotSame(dt, PubInfo.deepclone(dt));
		Object notSerializable = new Object();
		// An object that cannot be serialized comes back unchanged from deepclone, and it and bad
		// bytes both give null.
		assertSame(notSerializable, PubInfo.deepclone(notSerializable));
		assertNull(PubInfo.getSerializeBytes(notSerializable));
		assertNull(PubInfo.getSerializeObject(new byte[] {1, 2}));
	}

	@Test
	void filesReadByTheirByteOrderMark(@TempDir File dir) throws Exception {
		String plain = new File(dir, "plain.txt").getPath();
		// With no byte order mark the file is detected as GBK.
		PubInfo.WriteFileAll(plain, "中文", "GBK");
		assertEquals("GBK", PubInfo.getFileEncode(plain));
		assertEquals("中文", PubInfo.readFileAll(plain));

		String bom = new File(dir, "bom.txt").getPath();
		// The BOM is stripped, \r\n is read as \n, and the trailing newline is dropped.
		PubInfo.WriteFileAll(bom, "\uFEFF中\r\nb\n");
		assertEquals("UTF-8", PubInfo.getFileEncode(bom));
		assertEquals("中\nb", PubInfo.readFileAll(bom));
		assertEquals("中\nb", PubInfo.readFileAll(bom, "UTF-8"));
		assertEquals("中文", new String(Files.readAllBytes(new File(plain).toPath()), "GBK"));
		// A missing file reads as an empty string.
		assertEquals("", PubInfo.readFileAll(new File(dir, "missing").getPath(), "UTF-8"));
	}

	@Test
	void textHelpers() {
		assertEquals("a+b%26%E4%B8%AD", PubInfo.UrlEncode("a b&中"));
		assertEquals("a b&中", PubInfo.UrlDecode("a+b%26%E4%B8%AD"));
		// Pairs are sorted, and the empty pair and the repeated b=2 are dropped.
		assertEquals("a=1&b=2", PubInfo.getSortString("b=2&a=1&&b=2"));
		assertEquals("b=2", PubInfo.getSortString("b=2"));
		assertEquals("  ", PubInfo.getLeftSpace("  a b"));
		// The full-width space maps to an ASCII space, and half2Full leaves non-ASCII characters
		// alone.
		assertEquals("AB 1~", PubInfo.full2Half("ＡＢ　１～"));
		assertEquals("Ａ　１", PubInfo.half2Full("A 1"));
		assertEquals("中", PubInfo.half2Full("中"));
		assertEquals("", PubInfo.getString(null));
		// The digest is lowercase hex, and even the empty string gives 40 characters.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", cryptography.getHashCode("abc"));
		assertEquals(cryptography.getHashCode("中"), PubInfo.getHASHcode("中"));
		assertEquals(40, cryptography.getHashCode("").length());
		assertArrayEquals("中".getBytes(StandardCharsets.UTF_8), PubInfo.Base64ToBytes(PubInfo.Base64FromBytes("中".getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	void webConfigAndReturnData() {
		// The shared config reads properties files by name; a missing key or a missing file gives
		// "".
		WebConfig config = WebConfig.factor.getInstance();
		assertEquals("acmr", config.getPropertie("acmrcubedb.properties", "UserName"));
		assertEquals("", config.getPropertie("acmrcubedb.properties", "nokey"));
		assertEquals("", config.getPropertie("missing.properties", "username"));
		// The default code is 0, and the one-argument form uses 200.
		assertEquals("code:0\ndata:", new returnData().toString());
		assertEquals("code:200\ndata:x", new returnData("x").toString());
		assertEquals("code:500\ndata:1", new returnData(500, 1).toString());
	}
}
