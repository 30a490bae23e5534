#!/usr/bin/env bash
# Installs (when missing) and starts Debian's MariaDB; creates the example's databases, table and user.
set -e
[ -x /usr/sbin/mariadbd ] || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server; }
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
for db in ps_master ps_slave; do
    mariadb -e "CREATE DATABASE IF NOT EXISTS $db;
        CREATE TABLE IF NOT EXISTS $db.base_user (user_id BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(64), age INT);
        CREATE USER IF NOT EXISTS 'pscommon'@'127.0.0.1' IDENTIFIED BY 'pscommon';
        GRANT ALL ON $db.* TO 'pscommon'@'127.0.0.1';"
done
