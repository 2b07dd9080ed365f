#!/usr/bin/env bash
# Starts or stops Debian's RabbitMQ on 127.0.0.1:5672 (guest/guest): the AMQP broker the app's chat
# transport and the backend replacement (stubs/server) use.  Usage: broker.sh start|stop
set -euo pipefail
export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 ERL_EPMD_ADDRESS=127.0.0.1
pidfile=/var/lib/rabbitmq/mnesia/rabbit@$(hostname -s).pid
case "${1:-}" in
    start)
        if rabbitmqctl -q status >/dev/null 2>&1; then exit 0; fi
        rabbitmq-server -detached
        rabbitmqctl wait --timeout 120 "$pidfile" >/dev/null
        ;;
    stop)
        [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
        ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
