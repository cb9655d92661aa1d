#!/bin/bash
# Called by the pom in generate-sources: unpacks each AAR (classes.jar onto the class path, res for
# aapt), then aapt writes the R classes and the resource package that Robolectric loads.
# Arguments: target directory, the AARs' R packages (colon-separated), framework-res.apk.
set -e
target=$1; packages=$2; framework=$3; base=$(cd "$(dirname "$0")" && pwd)
cd "$target/aars"
extra=()
for a in *.aar; do
  n=${a%.aar}
  if [ ! -d "x/$n" ]; then
    mkdir -p "x/$n"; unzip -qo "$a" -d "x/$n"
    case $n in androidx.test*) to=$target/test-classes ;; *) to=$target/classes ;; esac
    mkdir -p "$to"
    for j in "x/$n/classes.jar" "x/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$to" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  if [ -d "x/$n/res" ] && [ -n "$(ls "x/$n/res")" ]; then extra+=(-S "x/$n/res"); fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${extra[@]}" -A "$base/src/main/assets" -I "$framework" -F "$target/resources.ap_"
