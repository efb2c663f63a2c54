#!/usr/bin/env bash
# Compiles the app's resources with those of the unpacked AARs into the resource package that
# Robolectric loads, and writes R for the app and, with the same ids, for each library package.
# Usage: aapt.sh <project root> <app target dir>
set -e
root=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$root/src/main/res")
packages=com.evlero.framelibrary
for dir in "$root"/libs/target/aars/*/; do
  name=$(basename "$dir")
  case "$name" in androidx.*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done
for package in $(cat "$root/stubs/r-packages.txt" 2>/dev/null); do packages="$packages:$package"; done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dordanor.zgjky
PROPS
