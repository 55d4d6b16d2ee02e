#!/usr/bin/env bash
# Starts the stand-in XMPP server (Debian's prosody, prosody.cfg.lua) on 127.0.0.1:5222 unless it
# already answers there. Its data, log and TLS key live in $PROSODY_DIR (/tmp/standin-prosody); the
# key and certificate for chat-domain.example are made once with openssl.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
dir="${PROSODY_DIR:-/tmp/standin-prosody}"
mkdir -p "$dir/data" "$dir/certs"
if [ ! -s "$dir/chat-domain.example.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat-domain.example" \
    -addext "subjectAltName=DNS:chat-domain.example" \
    -keyout "$dir/chat-domain.example.key" -out "$dir/chat-domain.example.crt" 2>/dev/null
fi
sed "s#@DIR@#$dir#g; s#@HERE@#$here#g" "$here/prosody.cfg.lua" > "$dir/prosody.cfg.lua"
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  exit 0
fi
prosody --config "$dir/prosody.cfg.lua" -D
for _ in $(seq 1 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then exit 0; fi
  sleep 0.1
done
echo "prosody did not start; see $dir/prosody.log" >&2
exit 1
