#!/usr/bin/env bash
# Does what the Android Gradle plugin would: puts each unpacked AAR's classes on the class path
# and has Debian's aapt write R for the app and every library package, and the resource package.
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(); pkgs=()
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar); aar="$target/aar/$name"
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # aapt 10 reads ids only in their long form
    [ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  fi
  out="$target/classes"; case $name in monitor|espresso-idling-resource) true;; *) false;; esac && out="$target/test-classes"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
  if [ -f "$aar/R.txt" ] && [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
