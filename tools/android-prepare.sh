#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in the
# generate-sources phase (see pom.xml); needs bash, unzip, aapt, android-framework-res.
#
#  1. unpack every AAR the project depends on into target/aar/{main,test}/NN-<artifact>/
#  2. put each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs, e.g.
#     androidx.test:monitor that Robolectric brings)
#  3. compile the app's res together with every library AAR's res with aapt (the merge the
#     Android Gradle plugin does), generating R.java for the app package and for every
#     library package, and the resource APK (resources.ap_) Robolectric reads.
#
# usage: android-prepare.sh <basedir> <builddir> <main-aars.txt> <test-aars.txt> <framework-res.apk>
# <main-aars.txt>/<test-aars.txt> come from `dependency:build-classpath -DincludeTypes=aar`:
# the AAR files, ':'-separated, in Maven's resolution order. That order is also the
# resource overlay priority: the app first, then direct dependencies, then transitive ones.
set -euo pipefail

BASEDIR=$1
BUILDDIR=$2
MAIN_AARS=$3
TEST_AARS=$4
FRAMEWORK_RES=$5

MAIN_DIR="$BASEDIR/src/main"
MANIFEST="$MAIN_DIR/AndroidManifest.xml"
AAR_DIR="$BUILDDIR/aar"
CLASSES_DIR="$BUILDDIR/classes"
TEST_CLASSES_DIR="$BUILDDIR/test-classes"
R_GEN_DIR="$BUILDDIR/generated-sources/r"
AAPT_OUT="$BUILDDIR/aapt"

for tool in unzip aapt; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install unzip aapt android-framework-res" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

read_list() { # ':'-separated list file (no final newline) -> one path a line
  if [ -f "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^[[:space:]]*$/d'; fi
}

# unpack_aars <list file> <aar subdir> <class output dir>; prints the unpacked dirs in order
unpack_aars() {
  local list=$1 sub=$2 classes=$3 n=0 aar dir jar
  rm -rf "${AAR_DIR:?}/$sub"
  mkdir -p "$AAR_DIR/$sub" "$classes"
  while IFS= read -r aar; do
    n=$((n + 1))
    dir="$AAR_DIR/$sub/$(printf '%02d' "$n")-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    echo "$dir"
  done < <(read_list "$list")
  rm -f "$classes/META-INF/MANIFEST.MF"
}

mapfile -t main_dirs < <(unpack_aars "$MAIN_AARS" main "$CLASSES_DIR")
mapfile -t test_dirs < <(unpack_aars "$TEST_AARS" test "$TEST_CLASSES_DIR")
echo "android-prepare: ${#main_dirs[@]} main AARs -> $CLASSES_DIR, ${#test_dirs[@]} test AARs -> $TEST_CLASSES_DIR"

# -S: the app's res first (highest priority), then each library's res in resolution order.
res_args=(-S "$MAIN_DIR/res")
asset_args=()
[ -d "$MAIN_DIR/assets" ] && asset_args+=(-A "$MAIN_DIR/assets")
packages=()
# stand-ins in stubs/ that ship resources: stubs/<library>/res with stubs/<library>/AndroidManifest.xml
for dir in "$BASEDIR"/stubs/*/; do
  [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ] && main_dirs+=("${dir%/}")
done
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    asset_args+=(-A "$dir/assets")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # two AARs may share a package (support-vector-drawable, animated-vector-drawable)
  if [ -n "$pkg" ] && [[ " ${packages[*]} " != *" $pkg "* ]]; then packages+=("$pkg"); fi
done
extra_packages=$(IFS=':'; echo "${packages[*]}")

rm -rf "$R_GEN_DIR" "$AAPT_OUT"
mkdir -p "$R_GEN_DIR" "$AAPT_OUT"

set -x
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra_packages" \
  -J "$R_GEN_DIR" \
  --output-text-symbols "$AAPT_OUT" \
  -F "$AAPT_OUT/resources.ap_"
{ set +x; } 2>/dev/null

rm -f "$R_GEN_DIR/cn/dalmevo/reader/Manifest.java"  # the first commit keeps its own Manifest.java
cp "$MANIFEST" "$AAPT_OUT/AndroidManifest.xml"
echo "android-prepare: $(find "$R_GEN_DIR" -name R.java | wc -l) R.java files in $R_GEN_DIR, $AAPT_OUT/resources.ap_"
