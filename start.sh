#!/bin/bash
# The start: builds, starts the backend stand-in on this machine (port 8080, the app's default
# setting), and launches SplashActivity under Robolectric, which prints the activity reached and
# its visible texts and saves target/start.png.
set -e
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/test-classes:$(cat target/cp.txt)" stub.backend.Backend 8080 &
BACKEND=$!
trap 'kill $BACKEND' EXIT
sleep 2
mvn -B -q -ntp surefire:test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
