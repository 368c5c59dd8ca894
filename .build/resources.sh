#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the AARs on the class paths
# (target/classes, target/test-classes) and compiles the app's resources with Debian's aapt into
# R (final ints, target/generated-sources/r) and target/app.ap_ (read by Robolectric).
set -euo pipefail
target=$1; android_jar=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() {  # unpack AAR $1 and put its classes into $2
  local aar=$1 into=$2 name dir
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not read these newer forms: rewrite the unpacked copies
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
      find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
      # android:lStar is API 31, unknown to the API-29 framework-res: core's ColorStateListItem keeps only its own lStar
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E '/<attr name="android:lStar"\/>/d'
    fi
    touch "$dir/.done"
  fi
  # a class that stubs/java stands in for (one the served AAR has but that can't work here) is not unpacked
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$into" -x "${standins[@]}" 2>/dev/null || true
  if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$into"; done; fi
  return 0
}
standins=()
while IFS= read -r f; do
  c=${f#"$base/stubs/java/"}; c=${c%.java}; standins+=("$c.class" "$c\$*.class")
done < <(find "$base/stubs/java" -name '*.java')

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$android_jar" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$extra"
# ...and the index that core's classes read for android:lStar points at that lStar
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#'
