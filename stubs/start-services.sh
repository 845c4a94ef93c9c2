#!/usr/bin/env bash
# Starts the stand-in services the app needs on this machine (idempotent: a service already listening is left as it is):
#   Prosody, the XMPP server (127.0.0.1:5222, config stubs/prosody/prosody.cfg.lua), with the customer-service account uid 2;
#   stubs/server, the stand-in for the app's back end (127.0.0.1:80), built here with javac.
# Run data (databases, logs, pids, built classes, jars) goes to stubs/run/ (gitignored). Stop with stubs/stop-services.sh.
set -euo pipefail
cd "$(dirname "$0")"
STUBS=$(pwd)
RUN=$STUBS/run
export PROSODY_RUN=$RUN/prosody KEFU_PASS=${KEFU_PASS:-kefu-pass}
mkdir -p "$PROSODY_RUN/certs" "$RUN/lib" "$RUN/avatars"
CFG=$STUBS/prosody/prosody.cfg.lua

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() {
  for _ in $(seq 1 100); do listening "$1" && return 0; sleep 0.2; done
  echo "$2 did not start; see $3" >&2; tail -20 "$3" >&2; exit 1
}

if ! listening 5222; then
  # the first start creates Prosody's store and the customer-service account
  [ -f "$PROSODY_RUN/prosody.sqlite" ] || prosodyctl --config "$CFG" register 2 app.vendor.example "$KEFU_PASS" >/dev/null 2>&1
  prosody -D --config "$CFG"
  wait_port 5222 Prosody "$PROSODY_RUN/prosody.log"
fi

if ! listening 80; then
  JARS="$RUN/lib/sqlite-jdbc-3.25.2.jar:$RUN/lib/fastjson-1.2.83.jar"
  for a in org.xerial:sqlite-jdbc:3.25.2 com.alibaba:fastjson:1.2.83; do
    IFS=: read -r _ art ver <<<"$a"
    [ -f "$RUN/lib/$art-$ver.jar" ] || mvn -B -q dependency:copy -Dartifact="$a" -DoutputDirectory="$RUN/lib" >&2
  done
  if [ ! -f "$RUN/classes/backend/Backend.class" ] || [ -n "$(find server/src -newer "$RUN/classes/backend/Backend.class" -name '*.java')" ]; then
    rm -rf "$RUN/classes"
    javac -encoding UTF-8 -nowarn -cp "$JARS" -d "$RUN/classes" server/src/backend/*.java
  fi
  nohup java -cp "$RUN/classes:$JARS" backend.Backend "$STUBS" "$RUN" >"$RUN/server.log" 2>&1 &
  echo $! >"$RUN/server.pid"
  wait_port 80 "stubs/server" "$RUN/server.log"
fi
