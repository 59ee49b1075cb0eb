#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it on loopback and creates the
# database, user and table that config/acmrcubedb.properties points at. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO=sudo
if ! [ -x /usr/sbin/mariadbd ]; then
	$SUDO apt-get update
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y mariadb-server
fi
$SUDO mariadb -e "select 1" >/dev/null 2>&1 || $SUDO service mariadb start
$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS acmrcube;
CREATE USER IF NOT EXISTS 'acmr'@'localhost' IDENTIFIED BY 'acmr';
GRANT ALL ON acmrcube.* TO 'acmr'@'localhost';"
$SUDO mariadb acmrcube < src/main/resources/schema.sql
