#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every .aar dependency to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar.
#  1. unpack each AAR; put its classes.jar (+ libs/*.jar) content on the classpath:
#       compile/runtime/provided AARs -> target/classes, test-only AARs -> target/test-classes
#  2. run aapt over app res + all (non-test) AAR res dirs:
#       R.java for the app package (aapt) and for every AAR package (from its R.txt) -> target/generated-sources/aapt
#       resource apk for Robolectric -> target/resources.ap_
set -euo pipefail
BASEDIR=$1 TARGET=$2 APP_PKG=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR_IN=$TARGET/aar
EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/aapt

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null; then
  echo "ERROR: aapt, unzip or $FRAMEWORK_RES missing. Run: bash build/install-android-tools.sh" >&2
  exit 1
fi

# aapt v1 (Android 10) vs. resources compiled for aapt2:
#  - <id name="x"/> short form -> "Found tag id where item is expected" (lifecycle 2.3, savedstate 1.1)
#  - <attr name="android:X" format="..."/> in a declare-styleable -> "Attribute "android:translationZ"
#    has already been defined" (constraintlayout 2.1.x); aapt2 ignores the format there.
sanitize_values() {
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$@"
}

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$EXPLODED"
res_args=(-S "$BASEDIR/src/main/res")
libs=()
shopt -s nullglob
for aar in "$AAR_IN"/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    values=("$dir"/res/values*/*.xml)
    [ ${#values[@]} -gt 0 ] && sanitize_values "${values[@]}"
    touch "$dir"
  fi
  dest=$TARGET/classes; [ "$scope" = test ] && dest=$TARGET/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11 = none of the -x patterns matched: fine
    unzip -qo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  [ "$scope" = test ] && continue   # test-only AARs (androidx.test:monitor, ...): classes only
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$dir/R.txt" ]; then libs+=("$pkg=$dir/R.txt"); fi
done

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, ${#libs[@]} library R classes"
# -S order: app first (the first -S wins on conflicts), AARs as overlays (--auto-add-overlay)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"

# One R class per AAR package, holding that AAR's own symbols (its R.txt) with the merged ids
# from target/R.txt. (aapt --extra-packages a:b:c works too, but writes the FULL merged R into
# every package: here 38 x 1.5 MB of Java.)
printf '%s\n' "${libs[@]}" | sort -t= -k1,1 | awk -F= '{a[$1] = a[$1] " " $2} END {for (p in a) print p a[p]}' |
while read -r pkg txts; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  cat $txts | sort -u | awk -v pkg="$pkg" -f "$BASEDIR/build/gen-lib-r.awk" "$TARGET/R.txt" - > "$out"
done

# Packages without an AAR whose R the code reads (com.qq.e, com.beizi.ad): their strings live in the
# app's res, so their R holds the app's strings.
for pkg in com.qq.e com.beizi.ad; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  grep '^int string ' "$TARGET/R.txt" | awk -v pkg="$pkg" -f "$BASEDIR/build/gen-lib-r.awk" "$TARGET/R.txt" - > "$out"
done
