#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each AAR's classes on the class path and
# makes R (app and library packages) and the resource package (.ap_) with Debian's aapt.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar-x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
jar_into() { # jar, classes dir (unzip says 11 when nothing matched the exclusion)
  unzip -qqo "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
}
unpack() { # aar file, classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then jar_into "$dir/classes.jar" "$2"; fi
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then jar_into "$jar" "$2"; fi
  done
}
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar-x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# test-only AARs go to the test class path
for aar in "$target"/aar-test/*.aar; do
  if [ ! -f "$target/aar/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/app.ap_" \
  --extra-packages "$extra"
