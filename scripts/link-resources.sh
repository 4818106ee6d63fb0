#!/usr/bin/env bash
# Unpacks the app's AAR dependencies, links their resources with the app's through Debian's aapt
# (writing the R classes and the resource package Robolectric loads), and puts the AARs' classes
# on the class paths. Run by Maven in generate-sources: link-resources.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
res_args=(); packages=()
for scope in main test; do
  classes=$out/classes; [ "$scope" = test ] && classes=$out/test-classes
  mkdir -p "$classes"
  for aar in "$out"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then mkdir -p "$dir" && (cd "$dir" && jar xf "$aar"); fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
