#!/bin/bash
# The start: builds, starts the chat server (prosody, port 5222) and the backend stand-in on this
# machine (port 8080), the app's default settings, and launches SplashActivity under Robolectric,
# which prints the activity reached and its visible texts and saves target/start.png.
set -e
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
export PROSODY_RUN="$PWD/target/prosody" PROSODY_PORT=5222
PROSODY_CFG="$PWD/stubs/prosody/prosody.cfg.lua"
rm -rf "$PROSODY_RUN" && mkdir -p "$PROSODY_RUN/data" "$PROSODY_RUN/certs"
prosody -F --config "$PROSODY_CFG" >"$PROSODY_RUN/out.txt" 2>&1 &
PROSODY=$!
trap 'kill $PROSODY' EXIT
for i in $(seq 50); do (echo >/dev/tcp/127.0.0.1/$PROSODY_PORT) 2>/dev/null && break; sleep 0.1; done
java -Dprosody.config="$PROSODY_CFG" -Dprosody.run="$PROSODY_RUN" \
  -cp "target/test-classes:$(cat target/cp.txt)" stub.backend.Backend 8080 &
BACKEND=$!
trap 'kill $BACKEND $PROSODY' EXIT
sleep 2
mvn -B -q -ntp surefire:test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
