#!/usr/bin/env bash
# Stops what servers/start.sh started.
cd "$(dirname "$0")/.."
RUN=${SERVERS_RUN:-/tmp/app-servers}
[ -f "$RUN/backend.pid" ] && kill "$(cat "$RUN/backend.pid")" 2>/dev/null; rm -f "$RUN/backend.pid"
ejabberdctl stop >/dev/null 2>&1 || true
