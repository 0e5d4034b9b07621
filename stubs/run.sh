#!/usr/bin/env bash
# Runs a command against the local stand-ins for S3 and Cognito: starts s3-server.js and
# cognito-server.js on 127.0.0.1, waits until they answer, runs the command with the JVM properties
# that point the app's AWS SDK at them (s3.endpoint, the regions override, a trust store holding
# the stand-in's certificate beside the JDK's own), then stops them.
# Usage: bash stubs/run.sh COMMAND [ARGS...]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
S3_PORT=4568
COGNITO_PORT=4569
run=$here/run
rm -rf "$run" && mkdir -p "$run/s3"
[ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund --silent)

openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=127.0.0.1 -addext subjectAltName=IP:127.0.0.1 \
  -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
cacerts=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts
keytool -importkeystore -srckeystore "$cacerts" -srcstorepass changeit -destkeystore "$run/trust.p12" \
  -deststoretype PKCS12 -deststorepass changeit -noprompt >/dev/null 2>&1
keytool -importcert -alias cognito-stand-in -file "$run/cert.pem" -keystore "$run/trust.p12" \
  -storetype PKCS12 -storepass changeit -noprompt >/dev/null 2>&1

node "$here/s3-server.js" $S3_PORT "$run/s3" & s3=$!
node "$here/cognito-server.js" $COGNITO_PORT "$run/key.pem" "$run/cert.pem" & cognito=$!
trap 'kill $s3 $cognito 2>/dev/null || true' EXIT
for _ in $(seq 100); do
  if curl -sf -o /dev/null "http://127.0.0.1:$S3_PORT/example-app-bucket/menu/menuProgressiveAndroid-2024.json" &&
     curl -sk -o /dev/null "https://127.0.0.1:$COGNITO_PORT/"; then break; fi
  sleep 0.2
done

export JAVA_TOOL_OPTIONS="${JAVA_TOOL_OPTIONS:-} -Ds3.endpoint=http://127.0.0.1:$S3_PORT \
 -Dcom.amazonaws.regions.RegionUtils.fileOverride=$here/regions.xml \
 -Djavax.net.ssl.trustStore=$run/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
 -Djavax.net.ssl.trustStoreType=PKCS12"
"$@"
