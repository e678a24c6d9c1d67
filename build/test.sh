#!/usr/bin/env bash
# Builds the backend replacement and the app, starts the server on localhost, runs all tests, stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
source build/server.sh
mvn -B -q -f stubs/server/pom.xml package -DskipTests
start_server
mvn -B test -Dr4r.port=$R4R_PORT
