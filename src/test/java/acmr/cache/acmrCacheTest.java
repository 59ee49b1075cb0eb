/*
 * acmrCache with its permanent, fixed-date, date-string and sliding items.
 */
package acmr.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Each kind of item is added with its own Add overload: no timeout, a fixed Date, a date string,
 * and a sliding span given as an int.
 */
class acmrCacheTest {

	@Test
	void itemsExpireByTheirKind() {
		acmrCache c = acmrCache.Factor.newInstance();
		long now = System.currentTimeMillis();
		c.Add("forever", 1);
		c.Add("past", 2, new Date(now - 1000));
		c.Add("future", 3, new Date(now + 60000));
		// The date string is two days ahead so the item cannot expire before midnight while the
		// test runs; it goes through DateFormat.getDateInstance, the default-locale format the
		// cache is expected to parse.
		c.Add("tomorrow", 4, DateFormat.getDateInstance().format(new Date(now + 2 * 86400000L)));
		c.Add("yesterday", 5, DateFormat.getDateInstance().format(new Date(now - 86400000L)));
		c.Add("slide0", 6, 0);
		c.Add("slide", 7, 1);
		assertEquals(1, c.get("forever"));
		assertNull(c.get("past"));
		// An expired item must also be removed from objMap by get, not just hidden from the
		// caller.
		assertFalse(c.objMap.containsKey("past"));
		assertEquals(3, c.get("future"));
		assertEquals(4, c.get("tomorrow"));
		assertNull(c.get("yesterday"));
		assertNull(c.get("slide0"));

		CacheItem slide = c.objMap.get("slide");
		// Pushing the sliding item to within a second of expiry shows that reading it moves its
		// timeout more than thirty seconds out.
		slide.dateTimeout = new Date(System.currentTimeMillis() + 1000);
		assertEquals(7, c.get("slide"));
		assertTrue(slide.dateTimeout.getTime() > System.currentTimeMillis() + 30000);
		assertNull(c.get("none"));
	}

	@Test
	void clearAndFactory() {
		acmrCache c = acmrCache.Factor.newInstance();
		c.Add("a", 1);
		c.Add("b", 2);
		c.Clear("a");
		c.Clear("none");
		assertNull(c.get("a"));
		assertEquals(2, c.get("b"));
		c.Clear();
		assertNull(c.get("b"));

		// getInstance hands back one shared cache, while newInstance makes separate ones that
		// share no entries with it.
		assertSame(acmrCache.Factor.getInstance(), acmrCache.Factor.getInstance());
		assertNotSame(acmrCache.Factor.getInstance(), c);
		acmrCache.Factor.getInstance().Add("shared", 1);
		assertNull(c.get("shared"));

		// Non-daemon threads are counted before and after three newInstance calls; a rise would
		// mean a new cache starts a thread that keeps the JVM alive.
		long threads = Thread.getAllStackTraces().keySet().stream().filter(t -> !t.isDaemon()).count();
		for (int i = 0; i < 3; i++) acmrCache.Factor.newInstance();
		assertEquals(threads, Thread.getAllStackTraces().keySet().stream().filter(t -> !t.isDaemon()).count());
	}
}
