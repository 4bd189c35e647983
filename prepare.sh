#!/bin/sh
# Unpacks the support AARs' classes into target/classes, links the resources with Debian's aapt
# (R for the app and the AARs), writes app.ViewIds from R.id, and Robolectric's config.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/gen/app target/res target/test-classes/com/android/tools
RES=""; PK=""
for a in target/aars/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "../../$d/classes.jar")
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then RES="$RES -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_ --auto-add-overlay --extra-packages "${PK#:}"
# app.ViewIds: the R.id constants under the name the code uses
{ echo "package app;"; echo "public final class ViewIds {"
  sed -n '/public static final class id {/,/^    }/p' target/gen/com/taltadex/imasdar/R.java | sed -n 's/.*public static final int \([A-Za-z0-9_]*\)=.*/    public static final int \1 = com.taltadex.imasdar.R.id.\1;/p'
  echo "}"; } > target/gen/app/ViewIds.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.taltadex.imasdar\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/target/res/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
