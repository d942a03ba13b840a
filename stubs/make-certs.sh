#!/usr/bin/env bash
# Makes the stub server's own CA and a server certificate naming every host in stubs/hosts.
# Run once when a host is added; writes stubs/certs/*.p12 and the app's res/raw/root (the CA).
set -euo pipefail
cd "$(dirname "$0")"
rm -f certs/*.p12 certs/*.pem
san=$(awk '{printf "%sdns:%s", (NR>1?",":""), $2}' hosts)
kt() { keytool -storepass changeit -keypass changeit "$@"; }
kt -genkeypair -keystore certs/ca.p12 -alias ca -keyalg RSA -keysize 2048 -validity 9000 -dname "CN=Portal Stub CA" -ext bc:c
kt -genkeypair -keystore certs/server.p12 -alias server -keyalg RSA -keysize 2048 -validity 9000 -dname "CN=service.example"
kt -exportcert -keystore certs/ca.p12 -alias ca -rfc -file certs/ca.pem
kt -certreq -keystore certs/server.p12 -alias server |
  kt -gencert -keystore certs/ca.p12 -alias ca -validity 9000 -ext "SAN=$san" -ext eku=serverAuth -rfc > certs/server.pem
kt -importcert -noprompt -keystore certs/server.p12 -alias ca -file certs/ca.pem
kt -importcert -keystore certs/server.p12 -alias server -file certs/server.pem
kt -importcert -noprompt -keystore certs/truststore.p12 -alias ca -file certs/ca.pem
mkdir -p ../src/main/res/raw && cp certs/ca.pem ../src/main/res/raw/root
rm certs/ca.pem certs/server.pem certs/ca.p12
