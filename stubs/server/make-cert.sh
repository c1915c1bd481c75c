#!/bin/sh
# Stand-in TLS key and trust store for the stand-in server: not the real services' certificates.
set -e
D=target/standin
[ -f $D/server.p12 ] && [ -f $D/truststore.p12 ] && exit 0
mkdir -p $D
rm -f $D/server.p12 $D/truststore.p12 $D/server.crt
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext SAN=dns:app.tcxzsc.example,dns:api.jisuapi.com,dns:www.jisuapi.com,dns:api.keyservice.example,dns:t-api.keyservice.example,ip:127.0.0.1 \
  -storetype PKCS12 -keystore $D/server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore $D/server.p12 -storepass changeit -file $D/server.crt
keytool -importcert -noprompt -alias standin -file $D/server.crt -storetype PKCS12 -keystore $D/truststore.p12 -storepass changeit
