#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes.jar into
# target/classes (so they are on the compile and test class paths), their res/ beside them.
# Then links src/main/res with those res/ through Debian's aapt (v1) and writes R.java for the
# app, for com.lanmelor.templet and for each AAR package, plus the resources.ap_ that
# Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r classes=$target/classes
mkdir -p "$classes"
res=(-S "$base/src/main/res")
packages=com.lanmelor.templet
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  stamp=$(cksum < "$aar")
  if [ "$(cat "$dir/.stamp" 2>/dev/null)" != "$stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    echo "$stamp" > "$dir/.stamp"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" -I "$framework" -F "$target/resources.ap_" --extra-packages "$packages"
