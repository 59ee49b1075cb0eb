/*
 * The pool's rules on an in-memory H2 database: waiting when full, reclaiming a connection held
 * past usetimeout, closeAllConnl, and getDbsort by driver name.
 */
package acmr.data;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DataQueryPoolTest {
	static DataQueryPool pool(String driver) {
		// The tests below depend on these settings giving one connection, a wait that fails after
		// about a second, and reclaim of a connection held past 1.2 seconds.
		return new DataQueryPool(driver, "jdbc:h2:mem:pool", "sa", "", "1", "0", "1", "60");
	}

	@Test
	void dbsortFollowsTheDriverName() {
		assertEquals("oracle", pool("oracle.jdbc.OracleDriver").getDbsort());
		assertEquals("mysql", pool("com.mysql.cj.jdbc.Driver").getDbsort());
		assertEquals("sqlserver", pool("com.microsoft.sqlserver.jdbc.SQLServerDriver").getDbsort());
		// A driver name the pool does not recognise comes back unchanged as the dbsort.
		assertEquals("org.h2.Driver", pool("org.h2.Driver").getDbsort());
	}

	@Test
	void fullPoolWaitsThenReclaimsAnOverdueConnection() throws Exception {
		DataQueryPool p = pool("org.h2.Driver");
		DataQuery first = p.getDataQuery();
		Connection held = first.getConnl();
		long start = System.currentTimeMillis();
		// With the only connection held, a second request blocks at least a second and then
		// throws.
		assertThrows(RuntimeException.class, p::getDataQuery);
		assertTrue(System.currentTimeMillis() - start >= 1000);

		Thread.sleep(1200);
		// Past usetimeout the overdue DataQuery itself is handed out again: its old connection is
		// closed and a new one opened, so the count stays at 1.
		DataQuery again = p.getDataQuery();
		assertSame(first, again);
		assertTrue(held.isClosed());
		assertTrue(again.isOpened());
		assertEquals(1, p.getCount());

		// closeAllConnl drops the count to zero and closes the connection that was handed out.
		p.closeAllConnl();
		assertEquals(0, p.getCount());
		assertTrue(again.getConnl().isClosed());
	}
}
