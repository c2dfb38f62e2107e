-- Databases and accounts that jdbc/SQLManager (main, SQLManagerTester, test/SQLManagerTest) name.
-- Accounts are for 127.0.0.1: the server runs with skip-name-resolve (see .ci/run).
CREATE DATABASE IF NOT EXISTS test;
CREATE DATABASE IF NOT EXISTS casselWeb;
CREATE TABLE IF NOT EXISTS test.subjects (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255));
CREATE USER IF NOT EXISTS 'test'@'127.0.0.1' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL ON test.* TO 'test'@'127.0.0.1';
CREATE USER IF NOT EXISTS 'mysql'@'127.0.0.1' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL ON casselWeb.* TO 'mysql'@'127.0.0.1';
