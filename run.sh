#!/usr/bin/env bash
# ./run.sh test   builds, starts the replacement server and runs every test
# ./run.sh start  starts the replacement server and launches the app from its launcher (Robolectric)
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
# the replacement server's TLS key; the tests trust it (pom.xml, javax.net.ssl.trustStore)
[ -f target/stub-tls.p12 ] || keytool -genkeypair -keystore target/stub-tls.p12 -storepass changeit -alias stub \
	-keyalg RSA -validity 3650 -dname CN=api.hunting.example -ext SAN=dns:api.hunting.example,dns:server.example
java -Dtls.keystore=target/stub-tls.p12 stubs/server/Server.java > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until grep -q ready target/server.log; do
	kill -0 $server 2>/dev/null || { cat target/server.log; exit 1; }
	sleep 0.5
done
case "${1:-test}" in
	test) mvn -B test ;;
	start) mvn -B -q test -Dtest=AppStartTest#firstLaunchLoadsCategoriesAndReachesLogin -Dsurefire.failIfNoSpecifiedTests=false ;;
esac
