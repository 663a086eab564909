#!/bin/sh
# Links the app's resources with those of the unpacked AndroidX AARs (aars/target/androidx/*.aar.d)
# into resources.ap_, and writes R for the app and for each AAR that has resources.
# Usage: aapt.sh OUT_DIR R_SOURCE_DIR MANIFEST RES_DIR AARS_DIR FRAMEWORK_RES
set -e
out=$1 rsrc=$2 manifest=$3 res=$4 aars=$5 framework=$6
set --
packages=""
for aar in "$aars"/*.aar.d; do
  [ -d "$aar/res" ] || continue
  # This aapt knows <item type="id"/> but not the short <id/> form newer AARs write.
  # Nor android:lStar, an attribute of API 31, beyond the API 29 framework it links against.
  find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
  set -- "$@" -S "$aar/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
done
# The pay-monthly SDK's own R (com.ralletia.sdk) is made from the app's resources too.
set -- "$@" --extra-packages "com.ralletia.sdk$packages"
aapt package -f -m --auto-add-overlay -J "$rsrc" -M "$manifest" -S "$res" "$@" -I "$framework" \
  -F "$out/resources.ap_" < /dev/null
