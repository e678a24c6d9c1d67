#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path (target/classes, test AARs in target/test-classes), links the app's and the AARs' res with Debian's
# aapt into R.java and a resource apk, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/aar-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # $1 = list file, $2 = class output dir
  tr ':' '\n' < "$1" | grep -E '\.aar$' | while read -r aar; do
    name=$(basename "$aar" .aar)
    d=$T/aars/$name
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$d" >> $T/aars/.order
  done
}
: > $T/aars/.order
unpack $T/aar-compile.txt $T/aar-classes
cp -r $T/aar-classes/. $T/classes/
tr ':' '\n' < $T/aar-compile.txt > $T/aars/.compile-list
tr ':' '\n' < $T/aar-test.txt | grep -vxFf $T/aars/.compile-list | tr '\n' ':' > $T/aars/.test-list || true
unpack $T/aars/.test-list $T/test-classes

# aapt v1 quirks in AAR res
res_args=()
while read -r d; do
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g'
  res_args+=(-S "$d/res")
done < $T/aars/.order
# ids that library layouts reference as @id/x before declaring them
mkdir -p $T/ids-res/values
{ echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' $T/aars/*/res 2>/dev/null | sort -u | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/ids-res/values/ids.xml

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S $T/ids-res \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/r4r.ap_

# One R for the app; each library package gets a small R whose nested classes extend the app's.
APP_R=$T/generated-sources/r/com/obnefen/r4r/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
kinds=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
while read -r d; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != com.obnefen.r4r ] || continue
  dir=$T/generated-sources/r/${pkg//.//}
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends com.obnefen.r4r.R.$k {}"; done
    echo "}"; } > "$dir/R.java"
done < $T/aars/.order

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/r4r.ap_
android_custom_package=com.obnefen.r4r
PROPS
