-- The table that acmr.test.testdataquery reads and inserts into.
CREATE TABLE IF NOT EXISTS test1 (
	id1 INT,
	id2 INT,
	name VARCHAR(50),
	cdate DATE,
	pic BLOB,
	memo TEXT
);
