#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
#  1. mirrors src/main/java (less the files on build-excludes.txt) and stubs/ into target/build-src/main;
#  2. compiles the AARs' res/ and src/main/res with Debian's aapt2, links them against framework-res.apk,
#     writes R.java for every package that the code or a library imports, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties so that Robolectric reads that resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
src=$t/build-src/main
rm -rf "$t/build-src" "$t/classes"  # no class of a file that left the build may linger
mkdir -p "$src"

# 1. sources
excl=$(mktemp)
grep -v '^\s*#' build-excludes.txt 2>/dev/null | sed -E 's/[[:space:]]+#.*$//; s/[[:space:]]+$//' | grep -v '^$' | sort -u > "$excl" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/main/java/#' | sort) \
  | comm -23 - "$excl" | while read -r f; do
    rel=${f#src/main/java/}
    mkdir -p "$src/$(dirname "$rel")"
    ln -s "$root/$f" "$src/$rel"
  done
if [ -d stubs ]; then
  (cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \)) | while read -r f; do
    rel=${f#./}
    mkdir -p "$src/$(dirname "$rel")"
    ln -sf "$root/stubs/$rel" "$src/$rel"
  done
fi
rm -f "$excl"

# 2. resources
fw=/usr/share/android-framework-res/framework-res.apk
cache=$t/aapt2-cache
mkdir -p "$cache" "$t/gen-res"
zips=()
pkgs=(com.evtanix.yuqing.zues com.evtanix.android.voiceassistant)
for d in "$t"/aars/*/; do
  name=$(basename "$d")
  [ "$name" = "androidx.test-monitor" ] && continue
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$cache/$name.zip
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    zips+=("$z")
  fi
done
aapt2 compile --dir src/main/res -o "$t/app-res.zip"
gen=$t/gen-res
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.evtanix.yuqing | paste -sd: -)
args=()
for z in "${zips[@]}"; do args+=(-R "$z"); done
aapt2 link -I "$fw" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${args[@]}" -R "$t/app-res.zip" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --java "$gen" --extra-packages "$extra" -o "$t/resources.ap_"
cp -r "$gen"/. "$src"/

# 3. Robolectric's view of the resources
tc=$t/test-classes/com/android/tools
mkdir -p "$tc"
cat > "$tc/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.evtanix.yuqing
PROPS
