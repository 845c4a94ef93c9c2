#!/usr/bin/env bash
# Starts the program: brings up the stand-in services of stubs/, then runs the app in Robolectric from its
# manifest (the Application App, then the launcher SplashActivity) and prints each screen it reaches.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/start-services.sh
mvn -B -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false "$@"
