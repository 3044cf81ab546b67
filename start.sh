#!/usr/bin/env bash
# Starts the app as Android would, with Robolectric as the host: builds, runs the backend
# replacement (stubs/backend) on a local port, then the launcher (src/test/.../Launcher.java), which
# starts the manifest's launcher activity, follows the activities it opens, writes a PNG of the last
# screen (target/launcher.png; needs an x86_64 machine) and prints the visible texts.
# usage: bash start.sh [port]     (extra launcher settings: LAUNCHER_OPTS="-Dlauncher.idleMs=8000")
set -euo pipefail
cd "$(dirname "$0")"
PORT=${1:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/test-cp.txt)" backend.Backend "$PORT" &
BACKEND=$!
trap 'kill $BACKEND' EXIT
sleep 2
mvn -B -q -o surefire:test -Dtest=Launcher -DfailIfNoTests=false \
  -Dbrivivel.server.url="http://127.0.0.1:$PORT/" \
  -Dtwitter4j.restBaseURL="http://127.0.0.1:$PORT/twitter/1.1/" ${LAUNCHER_OPTS:-}
