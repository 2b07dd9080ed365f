#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency into target/aar/main (compile+runtime) and target/aar/test (all scopes).
#
#  1. unzips each AAR into target/aar-unpacked/<file>/
#  2. puts the classes of its classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs, e.g. androidx.test:monitor from Robolectric, into target/test-classes)
#  3. rewrites two aapt2-only forms in the AARs' res/values* so that aapt 10 accepts them (see below)
#  4. runs Debian's aapt once: R.java for the app package and, through --extra-packages, for every
#     AAR package that has resources (androidx.appcompat.R, androidx.core.R, ...), plus
#     target/resources.ap_ (resources.arsc, compiled XML, manifest, assets) for Robolectric.
set -euo pipefail

BASEDIR=${1:?usage: android-res.sh <project.basedir> [<project.build.directory>]}
TARGET=${2:-$BASEDIR/target}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/aapt
UNPACKED=$TARGET/aar-unpacked

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

# unpack_aar <aar file> <dir that receives its classes>
unpack_aar() {
    local aar=$1 classes_dir=$2 dir jar overwrite=-o
    # support-library AARs share a few classes with androidx.core: keep androidx.core's copies
    case $(basename "$aar") in com.android.support.*) overwrite=-n ;; esac
    dir=$UNPACKED/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # keeps META-INF/*.kotlin_module: kotlinc needs them to see top-level functions
        unzip -q $overwrite "$jar" -d "$classes_dir"
    done
    rm -f "$classes_dir/META-INF/MANIFEST.MF"
}

extra_res=()
assets=()
[ -d "$ASSETS" ] && assets+=(-A "$ASSETS")
packages=()
for aar in "$TARGET"/aar/main/*.aar; do
    [ -f "$aar" ] || continue
    unpack_aar "$aar" "$TARGET/classes"
    dir=$UNPACKED/$(basename "$aar" .aar)
    # support-library res clash with androidx.core's (aapt 10: "already defined with incompatible format")
    case $(basename "$aar") in
        com.android.support.*) ;;
        *) [ -d "$dir/res" ] && extra_res+=(-S "$dir/res") ;;
    esac
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    # an R class only for AARs that have symbols (an empty R.txt means its code uses no R)
    if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
# Gradle stops on a class found in two dependencies; unzipping into one folder would silently keep one
dups=$(for d in "$UNPACKED"/*/; do
           case $(basename "$d") in com.android.support.*) continue ;; esac
           for jar in "$d/classes.jar" "$d"/libs/*.jar; do
               if [ -f "$jar" ]; then unzip -Z1 "$jar" | sed -n "s#\.class\$#.class $(basename "$d")#p"; fi
           done
       done | sort | awk '$1 == prev { print prevline; print } { prev = $1; prevline = $0 }' | sort -u)
if [ -n "$dups" ]; then
    echo "android-res.sh: classes found in more than one AAR (Gradle: Duplicate class):" >&2
    echo "$dups" | head -n 40 >&2
    exit 1
fi

for aar in "$TARGET"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$TARGET/aar/main/$(basename "$aar")" ] && continue   # already on the main class path
    unpack_aar "$aar" "$TARGET/test-classes"
done

# Two aapt2-only forms in AAR res/values*, rewritten for aapt 10:
#  <id name="x"/>                       -> <item type="id" name="x"/>          (lifecycle, savedstate, ...)
#  <attr format="..." name="android:x"/> -> <attr name="android:x"/>           (constraintlayout 2.x:
#     aapt 10 takes a format on an android: attr as a second definition: "has already been defined")
find "$UNPACKED" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    {} +

# aapt2 accepts an id declared later in a layout; aapt 10 wants it declared where first used (material 1.4.0)
find "$UNPACKED" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +

extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# -S order = precedence: the app's res first, then the AARs' (aapt: first match wins).
"$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    -S "$RES" "${extra_res[@]}" \
    "${assets[@]}" \
    ${extra_packages:+--extra-packages "$extra_packages"} \
    -J "$GEN" \
    -F "$TARGET/resources.ap_"

# BuildConfig of the app package (Gradle writes it; only FLAVOR is read)
mkdir -p "$GEN/com/ahing/korean"
cat > "$GEN/com/ahing/korean/BuildConfig.java" <<'JAVA'
package com.ahing.korean;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ahing.korean";
  public static final String FLAVOR = "ahing";
}
JAVA

echo "android-res.sh: R.java for the app + ${#packages[@]} AAR packages in $GEN; resources in $TARGET/resources.ap_"
