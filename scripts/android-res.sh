#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar/{main,test}/<group>.<artifact>.aar:
# unzips them, runs Debian's aapt over src/main/res and the main AARs' res (R.java + resources apk),
# puts the AARs' classes on the class paths (main: target/classes, test: target/aar-test-classes)
# and writes the test_config.properties that points Robolectric at the manifest and resources apk.
# usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE
set -euo pipefail
base=$1 target=$2 app_pkg=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
out=$target/android
rm -rf "$gen" "$out" "$target/aar-test-classes"
mkdir -p "$gen" "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-test-classes" "$target/tmp"

for a in "$target"/aar/*/*.aar; do
  rm -rf "${a%.aar}"
  unzip -qqo "$a" -d "${a%.aar}"
done

res_args=(-S "$base/src/main/res")
extra=()
for kind in main test; do
  dest=$target/classes
  [ $kind = test ] && dest=$target/aar-test-classes
  for d in "$target"/aar/$kind/*/; do
    [ -d "$d" ] || continue
    if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$dest"
    done
  done
done
rm -rf "$target/classes/META-INF" "$target/aar-test-classes/META-INF"

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)" \
  -J "$gen" -F "$out/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
