#!/usr/bin/env bash
# Builds the app and runs every test: starts the stand-in services of stubs/ first (back end, Prosody).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/start-services.sh
mvn -B test "$@"
