#!/bin/bash
# Unpacks the AARs (classes onto the class path, res to aapt), makes R for every package with
# Debian's aapt, writes Robolectric's test_config.properties and the stand-in server's certificate.
set -euo pipefail
T=${1:-target}
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=() PKGS=()
# ARouter's jars name the support library: Jetifier maps them to androidx, as Android builds do
for f in $T/aars/arouter-api-1.5.2.aar $T/apt/arouter-compiler-1.5.2.jar; do
  [ -f "$f.jetified" ] || { java -cp "$T/jetifier/*" build-tools/Jetify.java "$f" "$f.new" && mv "$f.new" "$f" && touch "$f.jetified"; }
done
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qqo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/classes; done
    # aapt 1 refuses <id name="x"/> in values
    [ -d "$d/res" ] && grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
  fi
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
PKGS+=(com.hbzs.samecity.tcxzsc.base com.hbzs.samecity.tcxzsc.express com.hbzs.samecity.tcxzsc.secondhand com.hbzs.samecity.tcxzsc.login)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d $T/classes @$T/r-sources.txt 2>/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.hbzs.samecity.tcxzsc
PROPS
[ -f stubs/server/make-cert.sh ] && bash stubs/server/make-cert.sh
exit 0
