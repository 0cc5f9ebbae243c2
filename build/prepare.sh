#!/bin/bash
# Run by the pom (antrun, generate-sources) as: prepare.sh MAIN_AARS TEST_AARS (colon-separated paths).
# Unpacks the AARs' classes into target/classes (test ones into target/test-classes), links all
# resources with aapt into target/resources.ap_, compiles R, writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; A=$T/aar; J=$T/generated/r; APP=com.fenvera.games
STAMP=$T/prepare.stamp
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" $APP > "$T/test-classes/com/android/tools/test_config.properties"
# Skip all when nothing that feeds it changed since the last run
if [ -f "$STAMP" ] && [ -f "$T/classes/${APP//.//}/R.class" ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "prepare.sh: resources and R up to date"; exit 0
fi
rm -rf "$A" "$J"; mkdir -p "$A" "$J"
RES=(); PKGS=()
unpack() { # AAR, classes dir
  local d=$A/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  [ "$2" = "$T/classes" ] || return 0
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || return 0
  RES+=(-S "$d/res")
  # aapt v1 rejects some aapt2-only forms: rewrite them
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
}
IFS=: read -ra M <<< "${1:-}"; IFS=: read -ra X <<< "${2:-}"
for f in "${M[@]}"; do unpack "$f" "$T/classes"; done
for f in "${X[@]}"; do unpack "$f" "$T/test-classes"; done
# The app's res comes first so that its resources win
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$J" -F "$T/resources.ap_"
# One R (the app's) holds all ids; each AAR package gets an R whose classes extend it
R=$J/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
KINDS=$(sed -n 's/.*public static class \([a-z]*\) .*/\1/p' "$R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = $APP ] && continue
  mkdir -p "$J/${p//.//}"
  { echo "package $p; public final class R {"
    for k in $KINDS; do echo "public static final class $k extends $APP.R.$k {}"; done
    echo "}"; } > "$J/${p//.//}/R.java"
done
# Ids are inlined where they are used: the app's classes compiled against an older R go too
rm -rf "$T/classes/${APP//.//}" "$T/test-classes/${APP//.//}"
javac -J-Xmx2g -nowarn --release 17 -d "$T/classes" $(find "$J" -name '*.java')
touch "$STAMP"
echo "prepare.sh: ${#M[@]} AARs unpacked, R compiled"
