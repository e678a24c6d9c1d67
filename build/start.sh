#!/usr/bin/env bash
# Starts the backend replacement and launches MainActivity under Robolectric (the app's host here):
# prints the first screen's visible texts and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
source build/server.sh
mvn -B -q -f stubs/server/pom.xml package -DskipTests
mvn -B -q test-compile
start_server
java -Drobolectric.usePreinstrumentedJars=false -Dr4r.port=$R4R_PORT -cp "target/test-classes:target/classes:$(cat target/jar-classpath.txt)" \
  org.junit.runner.JUnitCore com.obnefen.r4r.StartApp
