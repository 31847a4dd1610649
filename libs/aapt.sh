#!/bin/bash
# Builds R.java (app + every AAR package) and a resources apk with aapt (v1) from the app res/ and all AAR res/.
# The R classes are compiled here, once, into the libs jar, so that the app's kapt and kotlinc read them as classes.
# $1 = project root (src/main/res, src/main/AndroidManifest.xml), $2 = dir of extracted AARs, $3 = output dir (target), $4 = classes dir
set -euo pipefail
app=$1; aars=$2; out=$3; classes=$4
gen=$out/generated-sources/r; mkdir -p "$gen" "$out/android"
stamp=$out/android/inputs.stamp
inputs=("$app/src/main/res" "$app/src/main/AndroidManifest.xml" "$aars")
[ -d "$app/src/main/assets" ] && inputs+=("$app/src/main/assets")
if [ -f "$stamp" ] && [ -f "$classes/com/norbelia/total/R.class" ] && \
   [ -z "$(find "${inputs[@]}" -newer "$stamp" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
rm -f "$stamp"; touch "$stamp.new"   # inputs changed after this moment are seen by the next build
rm -rf "$gen" "$out/aar-res"; mkdir -p "$gen"
res_args=(-S "$app/src/main/res"); pkgs=()
here=$(cd "$(dirname "$0")" && pwd)
python3 "$here/fixres.py" "$aars" "$out/aar-res"
for d in "$out/aar-res"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "${d%/}/res"); pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.norbelia.launcher' | paste -sd: -):com.norbelia.total
cp "$app/src/main/AndroidManifest.xml" "$out/android/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/android/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" $( [ -d "$app/src/main/assets" ] && echo -A "$app/src/main/assets" ) -J "$gen" --extra-packages "$extra" \
  -F "$out/android/resources.ap_"
python3 "$here/patch_r.py" "$out/aar-res/stripped-attrs.json" "$gen"
find "$gen" -name R.java > "$out/android/r-sources.txt"
javac -J-Xmx3g --release 17 -nowarn -encoding UTF-8 -d "$classes" @"$out/android/r-sources.txt"
# Robolectric (binary resources) finds the apk + manifest through this file on the test class path
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/android/AndroidManifest.xml
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.norbelia.launcher
PROPS
mv "$stamp.new" "$stamp"
