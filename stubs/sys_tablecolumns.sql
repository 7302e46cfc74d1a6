-- Stands in for sys_tablecolumns, the native source's system table of column metadata, which
-- MariaDB lacks: a view over information_schema.COLUMNS with exactly the columns that
-- BusinessCentralMetaData.readColumns reads. Catalogs and schemas are both MariaDB's databases.
-- Invoker's rights, so a user sees the columns of the tables it may see.
CREATE OR REPLACE SQL SECURITY INVOKER VIEW sys_tablecolumns AS
SELECT
	TABLE_SCHEMA AS CatalogName,
	TABLE_SCHEMA AS SchemaName,
	TABLE_NAME AS TableName,
	COLUMN_NAME AS ColumnName,
	-- java.sql.Types codes
	CASE
		WHEN DATA_TYPE = 'char' THEN 1
		WHEN DATA_TYPE IN ('varchar', 'enum', 'set') THEN 12
		WHEN DATA_TYPE IN ('tinytext', 'text', 'mediumtext', 'longtext') THEN -1
		WHEN DATA_TYPE = 'binary' THEN -2
		WHEN DATA_TYPE = 'varbinary' THEN -3
		WHEN DATA_TYPE IN ('tinyblob', 'blob', 'mediumblob', 'longblob') THEN -4
		WHEN DATA_TYPE = 'bit' THEN -7
		WHEN DATA_TYPE = 'tinyint' THEN -6
		WHEN DATA_TYPE IN ('smallint', 'year') THEN 5
		WHEN DATA_TYPE IN ('mediumint', 'int') THEN 4
		WHEN DATA_TYPE = 'bigint' THEN -5
		WHEN DATA_TYPE = 'float' THEN 7
		WHEN DATA_TYPE = 'double' THEN 8
		WHEN DATA_TYPE = 'decimal' THEN 3
		WHEN DATA_TYPE = 'date' THEN 91
		WHEN DATA_TYPE = 'time' THEN 92
		WHEN DATA_TYPE IN ('datetime', 'timestamp') THEN 93
		ELSE 1111
	END AS DataType,
	-- capped so that LONGTEXT's length still reads as an int
	LEAST(CHARACTER_MAXIMUM_LENGTH, 2147483647) AS Length,
	NUMERIC_SCALE AS NumericScale,
	IS_NULLABLE = 'YES' AS IsNullable,
	COLUMN_COMMENT AS Description,
	ORDINAL_POSITION AS Ordinal,
	EXTRA LIKE '%auto_increment%' AS IsAutoIncrement,
	IS_GENERATED = 'ALWAYS' AS IsGeneratedColumn,
	IS_GENERATED = 'ALWAYS' AS IsReadOnly,
	COLUMN_KEY = 'PRI' AS IsKey,
	NUMERIC_PRECISION AS NumericPrecision,
	EXTRA LIKE '%INVISIBLE%' AS IsHidden,
	DATA_TYPE AS InternalType
FROM information_schema.COLUMNS;
