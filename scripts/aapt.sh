#!/usr/bin/env bash
# Usage: aapt.sh <basedir> <builddir>
# 1. unzips every target/aars/*.aar (copied there by maven-dependency-plugin:copy-dependencies)
#    and extracts each AAR's classes.jar (+ libs/*.jar) into target/classes, so javac compiles
#    against them and surefire/Robolectric sees them (like an APK would contain them)
# 2. runs Debian's aapt (v1) once over app res + all AAR res dirs, producing
#    - R.java for app.com.lunchbox and every library package that has resources
#    - a binary resource APK (resources.ap_) for Robolectric's BINARY resource mode
# 3. writes com/android/tools/test_config.properties for Robolectric (4.18.1 reads only
#    android_merged_manifest, android_resource_apk, android_custom_package; assets are read
#    from the resource APK, which is why aapt gets -A)
set -euo pipefail
BASE="$1"; BUILD="$2"
AARS="$BUILD/aars"
GEN="$BUILD/generated-sources/r"
APK="$BUILD/resources.ap_"
ASSETS="$BUILD/merged-assets"
TESTCFG_DIR="$BUILD/generated-test-resources/robolectric/com/android/tools"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Overlay order matters: aapt gives the FIRST -S directory the highest priority,
# so list consumers before their dependencies (app > design > appcompat > ...).
# AARs not named here are appended afterwards (alphabetically).
PRIORITY="design appcompat-v7 recyclerview-v7 transition support-v4 support-fragment support-core-ui \
support-media-compat support-core-utils animated-vector-drawable support-vector-drawable support-compat"
ORDER=""
for a in $PRIORITY; do [ -f "$AARS/$a.aar" ] && ORDER="$ORDER $a"; done
for f in "$AARS"/*.aar; do a=$(basename "$f" .aar); case " $ORDER " in *" $a "*) ;; *) ORDER="$ORDER $a";; esac; done
CLASSES="$BUILD/classes"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res")
pkgs=()
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
for a in $ORDER; do
  d="$AARS/$a"
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$AARS/$a.aar" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$AARS/$a.aar" -d "$d"; touch "$d/AndroidManifest.xml"
  fi
  mkdir -p "$CLASSES"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"   # (all empty for these AARs)
  # only libraries that ship resources (non-empty res/, i.e. have an R.txt) reference their own R class
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  --no-version-vectors \
  -J "$GEN" \
  -F "$APK"
set +x

mkdir -p "$TESTCFG_DIR"
cat > "$TESTCFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=app.com.lunchbox
PROPS
echo "aapt: generated R for app.com.lunchbox:$extra"
