/*
 * DataQuickQuery.getDataPage on the three database kinds: MariaDB for mysql, and H2 in its Oracle
 * and MSSQLServer modes standing in for Oracle and SQL Server.
 */
package acmr.data;

import static org.junit.jupiter.api.Assertions.*;

import acmr.util.DataTable;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PagingTest {

	@ParameterizedTest
	@CsvSource({
		"com.mysql.cj.jdbc.Driver, jdbc:mysql://localhost:3306/acmrcube, acmr, acmr, mysql",
		"oracle.jdbc.OracleDriver, jdbc:h2:mem:ora;MODE=Oracle;DB_CLOSE_DELAY=-1, sa, '', oracle",
		"com.microsoft.sqlserver.jdbc.SQLServerDriver, jdbc:h2:mem:mss;MODE=MSSQLServer;DB_CLOSE_DELAY=-1, sa, '', sqlserver"
	})
	void sameWindowOnEachKind(String driver, String url, String user, String pwd, String sort) {
		DataQueryPool pool = new DataQueryPool(driver, url, user, pwd, "2", "0", "200", "60");
		assertEquals(sort, pool.getDbsort());
		DataQuickQuery quick = new DataQuickQuery(pool);
		quick.executeSql("drop table if exists t_page");
		quick.executeSql("create table t_page (id int, name varchar(10))");
		for (int i = 1; i <= 9; i++) {
			quick.executeSql("insert into t_page values(?, ?)", new Object[] {i, "n" + i});
		}
		// ids above 2, newest first, are 9..3; the second page of three is 6, 5, 4 (the SQL Server
		// form numbers the rows in that order but does not sort its outer select)
		DataTable page = quick.getDataPage("select id, name from t_page where id > ?", "id desc", new Object[] {2}, 1, 3);
		assertEquals(Set.of(4, 5, 6), page.getRows().stream().map(r -> r.getint("id")).collect(Collectors.toSet()));
		assertEquals(3, page.getRows().size());
		assertEquals("n9", quick.getDataSize("select * from t_page", "id desc", null, 0, 1).getRows().get(0).getString("name"));
		pool.closeAllConnl();
	}
}
