# Sourced by test.sh and start.sh: starts the backend replacement (stubs/server) on localhost and stops it on exit.
R4R_PORT=${R4R_PORT:-8089}
start_server() {
  mkdir -p target
  R4R_PORT=$R4R_PORT java -jar stubs/server/target/r4r-server.jar > target/server.log 2>&1 &
  SERVER_PID=$!
  trap 'kill $SERVER_PID 2>/dev/null || true' EXIT
  for _ in $(seq 1 120); do
    curl -s -o /dev/null "http://localhost:$R4R_PORT/backend/mobile/currency/index" && return 0
    kill -0 $SERVER_PID 2>/dev/null || { cat target/server.log; return 1; }
    sleep 0.5
  done
  echo "server did not start"; cat target/server.log; return 1
}
