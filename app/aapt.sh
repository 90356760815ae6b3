#!/bin/bash
# Makes R.java for the app and for every library that has resources, and the resource apk that
# Robolectric loads, with Debian's aapt. Usage: aapt.sh SRC_MAIN LIB_RES FRAMEWORK_RES TARGET
set -euo pipefail
main=$1 libres=$2 framework=$3 target=$4
args=() packages=()
for lib in "$libres"/*/; do
  [ -d "$lib/res" ] && args+=(-S "$lib/res")
  [ -f "$lib/package" ] && packages+=("$(cat "$lib/package")")
done
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
