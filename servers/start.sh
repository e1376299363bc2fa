#!/usr/bin/env bash
# Starts the two servers the app talks to, on this machine:
#  - ejabberd (Debian) for chat.example, with a self-signed certificate made here and a trust store
#    for the JVM (javax.net.ssl.trustStore=$RUN/truststore.p12, password changeit);
#  - the REST backend stand-in (stubs/backend) on port 80 for chat-server.example and terms.example.
# The host names reach 127.0.0.1 through servers/hosts (-Djdk.net.hosts.file). Needs root and a build
# (target/classes). Usage: servers/start.sh   (servers/stop.sh stops both)
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=${SERVERS_RUN:-/tmp/app-servers}
mkdir -p "$RUN/db" "$RUN/logs"
if [ ! -f "$RUN/chat.example.pem" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat.example" \
    -addext "subjectAltName=DNS:chat.example,DNS:conference.chat.example" \
    -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>/dev/null
  cat "$RUN/cert.pem" "$RUN/key.pem" > "$RUN/chat.example.pem"
  rm -f "$RUN/truststore.p12"
  keytool -importcert -noprompt -alias chat.example -file "$RUN/cert.pem" \
    -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
sed "s|@RUN@|$RUN|g" servers/ejabberd.yml > "$RUN/ejabberd.yml"
# our own (empty) ejabberdctl.cfg: Debian's sets the config path back to /etc/ejabberd
: > "$RUN/ejabberdctl.cfg"
chown -R ejabberd "$RUN"
CTL=(ejabberdctl --config "$RUN/ejabberd.yml" --ctl-config "$RUN/ejabberdctl.cfg" --spool "$RUN/db" --logs "$RUN/logs")
if ! "${CTL[@]}" status >/dev/null 2>&1; then
  "${CTL[@]}" start
  "${CTL[@]}" started
fi

# the backend stand-in (stubs/backend), on port 80; restarted each time, so every build starts on
# the seed state
if [ -f "$RUN/backend.pid" ]; then
  kill "$(cat "$RUN/backend.pid")" 2>/dev/null || true
  for _ in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null || break; sleep 0.1; done
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
  mkdir -p "$RUN/files"
  nohup java -Djdk.net.hosts.file="$PWD/servers/hosts" -Dbackend.files="$RUN/files" \
    -cp "target/classes:$(cat target/backend.cp)" backend.BackendServer > "$RUN/backend.log" 2>&1 &
  echo $! > "$RUN/backend.pid"
  for _ in $(seq 1 100); do
    (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
    sleep 0.2
  done
fi
