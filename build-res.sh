#!/bin/bash
# Unpacks the AARs (classes into the class folders, resources for aapt), links R for the app and
# every library package, makes the resource APK Robolectric reads, and builds the native stand-in.
set -e
cd "$(dirname "$0")"
FRAMEWORK="$1"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native
RES_ARGS=()
PACKAGES=()
unpack() {
  local aar=$1 classes=$2 name
  name=$(basename "$aar" .aar)
  rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
  unzip -q -o "$aar" -d "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && unzip -q -o "$T/aar/$name/classes.jar" -d "$classes"
  if [ -d "$T/aar/$name/res" ] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
    RES_ARGS+=(-S "$T/aar/$name/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $T/aar-files/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar-test-files/*.aar; do unpack "$aar" $T/test-classes; done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$EXTRA"
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
