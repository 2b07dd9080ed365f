#!/usr/bin/env bash
# The start (README "Start"): starts the AMQP broker, then runs the app from SplashActivity under
# Robolectric against the backend replacement (stubs/server), printing each activity it reaches and
# saving a PNG of each screen in target/screens/.   Usage: tools/start.sh [seeded-user-id]
#   no argument: no saved login (the app goes to its intro);  e.g. "minjun": that user's saved login.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/broker.sh start
rm -rf target/screens
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.user="${1:-}" \
    | grep -E '^reached ' || true
ls target/screens
