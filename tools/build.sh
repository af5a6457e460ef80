#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml, antrun). It
#  1. lays the first-commit sources that are built (src/main/java less tools/not-built.txt)
#     into target/generated-sources/app, for kotlinc and javac alike;
#  2. unpacks each AndroidX AAR: classes into target/classes (test-scope ones into
#     target/test-classes), resources aside with the two fixes aapt 1 needs;
#  3. runs aapt over the app's and the libraries' resources: R for every package, and
#     target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/generated-sources/app" "$T/generated-sources/r" "$T/aar-res"
mkdir -p "$T/generated-sources/app" "$T/generated-sources/r" "$T/aar-res" "$T/classes" "$T/test-classes/com/android/tools"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
grep -v '^\s*\(#\|$\)' tools/not-built.txt | sort > "$T/not-built.txt" || true
comm -23 "$T/all-sources.txt" "$T/not-built.txt" > "$T/built-sources.txt"
(cd src/main/java && tar cf - -T "../../../$T/built-sources.txt") | (cd "$T/generated-sources/app" && tar xf -)

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
       s/<attr ([^>]*?)format="[^"]*"\s*([^>]*?name="android:[^"]*"[^>]*)\/>/<attr $1$2\/>/g;
       s/<attr ([^>]*?name="android:[^"]*"[^>]*?)\s*format="[^"]*"([^>]*)\/>/<attr $1$2\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null && unzip -q -o "$tmp/classes.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  rm -rf "$tmp"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
PROPS
