#!/usr/bin/env bash
# Called by exec-maven-plugin (phase generate-sources), after maven-dependency-plugin:copy has put
# the main AARs into $AAR_DIR and the test-only AARs into $TEST_AAR_DIR. Needs: bash, aapt, unzip, sed
# (Debian packages aapt, android-framework-res, unzip). All paths come from the pom as environment variables.
#
# 1. every $AAR_DIR/X.aar is unpacked into $AAR_DIR/X/; its classes.jar (and libs/*.jar) into $CLASSES_DIR;
#    its res/ (rewritten for aapt 1, see fix_res) and assets/ go to aapt; its R package is the package
#    attribute of its AndroidManifest.xml
# 2. every $TEST_AAR_DIR/*.aar: classes.jar unpacked into $TEST_CLASSES_DIR
# 3. one aapt run over the app's res and every AAR's res:
#      R.java of the app package       -> $GEN_DIR       (compiled by kotlinc and javac)
#      resource APK (+ all assets)     -> $RES_APK       (loaded by Robolectric)
#      R.txt, the app's symbol table   -> next to $RES_APK
#    then, as the Android Gradle plugin does, an R.java for every AAR that has res or a non-empty R.txt,
#    with the symbols listed in that AAR's R.txt and the ids of the app's R.txt -> $GEN_LIBS_DIR (javac only)
# 4. Robolectric's configuration in $TEST_CLASSES_DIR: com/android/tools/test_config.properties (where the
#    manifest and the resource APK are) and robolectric-deps.properties (the android-all jar Maven resolved)
set -euo pipefail

: "${AAPT:=aapt}"
: "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
for v in SRC_DIR BUILD_SRC_DIR EXCLUDED_LIST MANIFEST RES_DIR ASSETS_DIR AAR_DIR TEST_AAR_DIR CLASSES_DIR TEST_CLASSES_DIR GEN_DIR GEN_LIBS_DIR \
         RES_APK ANDROID_ALL_COORDS ANDROID_ALL_JAR; do
  [ -n "${!v:-}" ] || { echo "prepare-android.sh: $v is not set" >&2; exit 2; }
done

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# The compiled classes of a jar into a class directory (Kotlin's META-INF/*.kotlin_module files included:
# kotlinc needs them for top-level functions). clean_classes removes what must not sit in a class directory.
unpack_classes() { unzip -q -o "$1" -d "$2"; }
clean_classes() {
  rm -rf "$1/module-info.class" "$1/META-INF/versions" "$1/META-INF/MANIFEST.MF"
  rm -f "$1"/META-INF/*.SF "$1"/META-INF/*.RSA "$1"/META-INF/*.DSA
}

# Debian's aapt (aapt 1) cannot read a few things that AARs built with AAPT2 contain. Rewritten here:
#  - <id name="x"/>  ->  <item type="id" name="x"/>                        (lifecycle 2.3, savedstate 1.1)
#  - <attr format="..." name="android:x"/> in a declare-styleable: aapt 1 takes it for a second
#    definition of the framework attribute ("has already been defined")  ->  format dropped (constraintlayout 2.0)
#  - "@id/x" used above the "@+id/x" that declares it in the same file    ->  "@+id/x" (materialdrawer 6.1 layouts)
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# R.java of one AAR package: the entries of the AAR's R.txt (type and name), with the values in the app's R.txt.
# usage: lib_r_java PACKAGE AAR_R_TXT APP_R_TXT
lib_r_java() {
  awk -v pkg="$1" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      if (!($2 in body)) order[++n] = $2
      if ($1 == "int[]") line = "public static final int[] " $3 " = " substr($0, index($0, "{")) ";"
      else line = "public static final int " $3 " = " $4 ";"
      body[$2] = body[$2] "    " line "\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$2" "$3"
}

# AARs are taken in file-name order (groupId.artifactId.aar). Their order only matters when two AARs
# define the same resource (none do in this set); the app's own res always comes first.
res_args=(-S "$RES_DIR")
asset_args=()
[ -d "$ASSETS_DIR" ] && asset_args+=(-A "$ASSETS_DIR")
r_aars=()   # AAR directories that get an R class

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR"
shopt -s nullglob
for aar in "$AAR_DIR"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unpack_classes "$jar" "$CLASSES_DIR"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    fix_res "$dir/res"
    res_args+=(-S "$dir/res")
    r_aars+=("$dir")
  elif [ -s "$dir/R.txt" ]; then
    r_aars+=("$dir")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    asset_args+=(-A "$dir/assets")
  fi
done

for aar in "$TEST_AAR_DIR"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unpack_classes "$dir/classes.jar" "$TEST_CLASSES_DIR"; fi
done

clean_classes "$CLASSES_DIR"
clean_classes "$TEST_CLASSES_DIR"

# aapt creates neither the -J nor the -F directory (and exits 0 when it cannot write -F)
rm -rf "$GEN_DIR" "$GEN_LIBS_DIR" "$RES_APK"
symbols_dir="$(dirname "$RES_APK")"
mkdir -p "$GEN_DIR" "$GEN_LIBS_DIR" "$symbols_dir"

# When two directories define the same resource, the first -S wins: the app's res comes first.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN_DIR" --output-text-symbols "$symbols_dir" -F "$RES_APK"
[ -s "$RES_APK" ] || { echo "prepare-android.sh: aapt wrote no $RES_APK" >&2; exit 1; }

packages=()
for dir in "${r_aars[@]}"; do
  pkg="$(manifest_package "$dir/AndroidManifest.xml")"
  packages+=("$pkg")
  mkdir -p "$GEN_LIBS_DIR/${pkg//.//}"
  symbols="$dir/R.txt"
  [ -s "$symbols" ] || symbols="$symbols_dir/R.txt"   # an AAR with res but no R.txt: all symbols
  lib_r_java "$pkg" "$symbols" "$symbols_dir/R.txt" > "$GEN_LIBS_DIR/${pkg//.//}/R.java"
done
app_package="$(manifest_package "$MANIFEST")"

# The code also imports the app's R as app.main.R and app.remote.main.R: the same class in those packages.
app_r="$GEN_DIR/${app_package//.//}/R.java"
for pkg in app.main app.remote.main; do
  mkdir -p "$GEN_DIR/${pkg//.//}"
  sed "s/^package .*;/package $pkg;/" "$app_r" > "$GEN_DIR/${pkg//.//}/R.java"
done

# The sources that are built: src/main/java less the files that $EXCLUDED_LIST names (one path a line,
# relative to src/main/java; # starts a comment).
rm -rf "$BUILD_SRC_DIR"
mkdir -p "$BUILD_SRC_DIR"
cp -r "$SRC_DIR"/. "$BUILD_SRC_DIR"/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$EXCLUDED_LIST" | while read -r f; do
  if [ -n "$f" ]; then rm -rf "${BUILD_SRC_DIR:?}/$f"; fi
done

# Robolectric 4.18.1 reads three keys of /com/android/tools/test_config.properties (written by the Android
# Gradle plugin elsewhere), and takes android-all from robolectric-deps.properties instead of fetching it itself.
mkdir -p "$TEST_CLASSES_DIR/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$RES_APK" "$app_package" > "$TEST_CLASSES_DIR/com/android/tools/test_config.properties"
printf '%s=%s\n' "${ANDROID_ALL_COORDS//:/\\:}" "$ANDROID_ALL_JAR" > "$TEST_CLASSES_DIR/robolectric-deps.properties"

echo "prepare-android.sh: $(( ${#res_args[@]} / 2 - 1 )) AAR res directories, $(( ${#asset_args[@]} / 2 )) asset directories, R classes: $app_package ${packages[*]}"
