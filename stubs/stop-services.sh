#!/usr/bin/env bash
# Stops the services stubs/start-services.sh started (stubs/server and Prosody), by their pid files in stubs/run/.
# With --clean it also deletes the run data (users, rosters, messages), so the next start begins empty.
cd "$(dirname "$0")"
for pidfile in run/server.pid run/prosody/prosody.pid; do
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile")
    kill "$pid" 2>/dev/null && for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$pidfile"
  fi
done
# a service whose pid file went missing is found by its command line
pkill -f "backend.Backend $(pwd)" 2>/dev/null || true
pkill -f "prosody -D --config $(pwd)/prosody/prosody.cfg.lua" 2>/dev/null || true
sleep 0.5
if [ "${1:-}" = "--clean" ]; then rm -rf run; fi
