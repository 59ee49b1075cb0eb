/*
 * The jobs of DataQueryPool, DataQuery and DataQuickQuery on the MariaDB that .ci/run prepares,
 * through a pool built from config/acmrcubedb.properties.
 */
package acmr.data;

import static org.junit.jupiter.api.Assertions.*;

import acmr.util.DataTable;
import acmr.util.PubInfo;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataQueryTest {
	static DataQueryPool pool;
	static DataQuickQuery quick;

	/**
	 * t_q is dropped and recreated so every run starts empty; its auto_increment id feeds the
	 * generated-key test, and each test uses its own names (a, b, c...) so they do not disturb one
	 * another.
	 */
	@BeforeAll
	static void setUp() {
		pool = new DataQueryPool("acmrcubedb.properties");
		quick = new DataQuickQuery(pool);
		quick.executeSql("drop table if exists t_q");
		quick.executeSql("create table t_q (id int auto_increment primary key, name varchar(20), memo text, pic blob)");
	}

	@Test
	void poolHandsOutAQueryAndTakesItBack() throws Exception {
		DataQuery q = pool.getDataQuery();
		// A query from getDataQuery counts as in use until releaseConnl hands it back.
		assertEquals(1, pool.getUseCount());
		DataTable t = q.getDataTableSql("select * from test1");
		// test1 must already exist on the database; its column names are compared in order.
		assertEquals("id1,id2,name,cdate,pic,memo", t.getColumns().toString());
		q.releaseConnl();
		assertEquals(0, pool.getUseCount());
		// MariaDB, reached through the MySQL driver, is reported as mysql.
		assertEquals("mysql", pool.getDbsort());
	}

	@Test
	void executeSqlListCommitsAllOrNothing() {
		Object[] a = {"a"};
		// Both statements run on one commit, each touching one row, and the call yields 2.
		assertEquals(2, quick.executeSql(List.of(new DataSql("insert into t_q(name) values(?)", a),
				new DataSql("update t_q set memo='m' where name=?", a))));
		assertEquals("m", quick.getDataScarSql("select memo from t_q where name=?", a));

		Object[] b = {"b"};
		// The second statement fails, so the whole list returns -1 and the insert of b is rolled
		// back, leaving a count of "0".
		assertEquals(-1, quick.executeSql(List.of(new DataSql("insert into t_q(name) values(?)", b),
				new DataSql("insert into no_such_table values(1)", null))));
		// Scalars come back as strings, even for count(*).
		assertEquals("0", quick.getDataScarSql("select count(*) from t_q where name=?", b));
	}

	@Test
	void oneOffSqlWithAndWithoutParameters() throws Exception {
		DataQuery q = pool.getDataQuery();
		try {
			assertEquals(1, q.executeSql("insert into t_q(name, memo) values('c', 'long text')"));
			assertEquals(1, q.executeSql("update t_q set name=? where name=?", new Object[] {"c2", "c"}));
			DataTable t = q.getDataTableSql("select name, memo from t_q where name=?", new Object[] {"c2"});
			// The cell is read as MEMO although the select says memo, so row lookup by name
			// ignores case.
			assertEquals("long text", t.getRows().get(0).getString("MEMO"));
			assertEquals(1, q.getDataTableSql("select * from t_q where name='c2'").getRows().size());
			assertEquals("c2", q.getDataScarSql("select name from t_q where name='c2'"));
			// A query that finds no row gives null, with or without bound parameters.
			assertNull(q.getDataScarSql("select name from t_q where name='none'"));
			assertNull(q.getDataScarSql("select name from t_q where name=?", new Object[] {"none"}));
			ResultSet rs = q.getResultSetSql("select memo from t_q where name='c2'");
			assertTrue(rs.next());
			assertEquals("long text", rs.getString(1));
			rs = q.getResultSetSql("select memo from t_q where name=?", new Object[] {"none"});
			assertFalse(rs.next());
		} finally {
			q.releaseConnl();
		}
		// DataQuickQuery reports failure as -1 or null rather than throwing.
		assertEquals(-1, quick.executeSql("not sql"));
		assertNull(quick.getDataTableSql("select * from no_such_table"));
	}

	@Test
	void namedCommandsBindAndRun() throws Exception {
		DataQuery q = pool.getDataQuery();
		try {
			// The varargs values after the SQL are bound in order; clearParameter then
			// addParameter, with position and SQL type, rebinds the same named command.
			q.createStatement("ins", "insert into t_q(name, memo) values(?, ?)", "d", "x");
			assertEquals(1, q.executeCmd("ins"));
			q.clearParameter("ins");
			q.addParameter("ins", 1, "d", Types.VARCHAR);
			q.addParameter("ins", 2, "y", Types.VARCHAR);
			assertEquals(1, q.executeCmd("ins"));

			DataParameterList ps = new DataParameterList();
			ps.Add("d", Types.VARCHAR);
			ps.Add("y", Types.VARCHAR);
			q.createStatement("sel", "select memo from t_q where name=? and memo<=? order by memo", ps);
			// Both rows match because "x" and "y" are not above "y"; the scalar is the first cell,
			// "x", given the order by memo.
			assertEquals(2, q.getDataTableCmd("sel").getRows().size());
			assertEquals("x", q.getDataScarCmd("sel"));
			ResultSet rs = q.getResultSetCmd("sel");
			assertTrue(rs.next() && rs.next());
			assertFalse(rs.next());

			// The cast picks the DataParameterList overload over the varargs one; the parameter is
			// then added by position.
			q.createStatement("none", "select memo from t_q where name=?", (DataParameterList) null);
			q.addParameter("none", 1, "zz", Types.VARCHAR);
			assertNull(q.getDataScarCmd("none"));
		} finally {
			q.releaseConnl();
		}
	}

	@Test
	void insertsReturnGeneratedKeys() throws Exception {
		// Naming the key column makes executeSql return the generated keys as a DataTable.
		DataTable keys = quick.executeSql("insert into t_q(name) values(?)", new Object[] {"e"}, "id");
		long id = keys.getRows().get(0).getlong(0);
		assertEquals("e", quick.getDataScarSql("select name from t_q where id=?", new Object[] {id}));
		DataQuery q = pool.getDataQuery();
		try {
			// insertRtSeq returns the new key as a string; it is one more than the last id because
			// nothing else inserts in between.
			assertEquals(id + 1, Long.parseLong(q.insertRtSeq("insert into t_q(name) values(?)", new Object[] {"e"}, "id")));
		} finally {
			q.releaseConnl();
		}
	}

	@Test
	void transactionsCommitRollBackAndCommitOnRelease() throws Exception {
		DataQuery q = pool.getDataQuery();
		// A second connection sees only committed rows, so it checks what each transaction step
		// left behind.
		DataQuery other = pool.getDataQuery();
		String seen = "select group_concat(name order by name) from t_q where name like 'f%'";
		try {
			q.beginTranse();
			q.executeSql("insert into t_q(name) values('f1')");
			q.commit();
			q.beginTranse();
			q.executeSql("insert into t_q(name) values('f2')");
			q.rollback();
			q.beginTranse();
			q.executeSql("insert into t_q(name) values('f3')");
			// f2 was rolled back and f3 is not yet committed, so only f1 is visible.
			assertEquals("f1", other.getDataScarSql(seen));
			// Releasing with a transaction open commits it, so f3 becomes visible.
			q.releaseConnl();
			assertEquals("f1,f3", other.getDataScarSql(seen));
			// the next user of this connection commits each statement again
			assertTrue(q.getConnl().getAutoCommit());
		} finally {
			q.releaseConnl();
			other.releaseConnl();
		}
	}

	@Test
	void blobCellReadsAsBase64() {
		// The byte 250 checks that negative signed bytes survive the trip through the blob.
		byte[] pic = {1, 2, (byte) 250, 0};
		quick.executeSql("insert into t_q(name, pic) values(?, ?)", new Object[] {"g", pic});
		DataTable t = quick.getDataTableSql("select pic from t_q where name=?", new Object[] {"g"});
		// Read as a string, a blob cell holds the Base64 of its bytes.
		String cell = t.getRows().get(0).getString("pic");
		assertEquals(PubInfo.Base64FromBytes(pic), cell);
		assertArrayEquals(pic, PubInfo.Base64ToBytes(cell));
		// Text that is not Base64 decodes to null rather than throwing.
		assertNull(PubInfo.Base64ToBytes("not base64!"));
	}
}
