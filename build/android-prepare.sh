#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles
# the app's and the libraries' resources with Debian's aapt into R classes and the resource apk
# that Robolectric loads, copies Debian's zinnia model into the assets and builds libzinnia.so.
# Usage: android-prepare.sh <basedir> <target> <android-all jar>
set -euo pipefail
base=$1; target=$2; androidAll=$3
fw=/usr/share/android-framework-res/framework-res.apk
work=$target/android
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# 0. The sources in the build: src/main/java less build/excluded-sources.txt, as links.
rm -rf "$target/main-src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
  skip=0
  while read -r g; do
    case $g in ''|'#'*) continue ;; esac
    # shellcheck disable=SC2254
    case $f in $g) skip=1; break ;; esac
  done < "$base/build/excluded-sources.txt"
  [ $skip = 1 ] && continue
  mkdir -p "$target/main-src/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$target/main-src/$f"
done

# 1. AARs: classes into target/classes (test-only AARs into target/test-classes), res kept aside.
unpack() { # <classpath file>: the AARs it lists
  tr ':' '\n' < "$1" | grep '\.aar$' || true
}
classes() { # <jar> <dir>: its classes into dir (unzip says 11 when no META-INF was there to leave out)
  [ -f "$1" ] || return 0
  unzip -qqo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]
  unzip -qqo "$1" 'META-INF/*.kotlin_module' -d "$2" || [ $? = 11 ]  # Kotlin finds top-level functions (ktx) through these
}
resdirs=(); packages=()
for aar in $(unpack "$work/aars-runtime.txt"); do
  name=$(basename "$aar" .aar); dir=$work/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    classes "$dir/classes.jar" "$target/classes"
    for j in "$dir"/libs/*.jar; do classes "$j" "$target/classes"; done
    if [ -d "$dir/res" ]; then
      # Debian's aapt is v1: rewrite the aapt2-era XML it rejects.
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
      find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
      # material's <macro> definitions: inline @macro/x where used, then drop them.
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$dir/res" \
        | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s\#@macro/\1([^A-Za-z0-9_])\#\2\\1\#g#' > "$dir/macros.sed" || true
      if [ -s "$dir/macros.sed" ]; then
        find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E -f "$dir/macros.sed" -e '/<macro name=.*<\/macro>/d'
      fi
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in $(unpack "$work/aars-test.txt"); do
  name=$(basename "$aar" .aar); dir=$work/aar-test/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    classes "$dir/classes.jar" "$target/test-classes"
  fi
done

# 2. A stub "android" package with the public framework resources newer than Debian's API 29
#    framework-res.apk, each under its real id from android-all, passed as a second -I.
stub=$work/android-stub.apk
if [ ! -f "$stub" ]; then
  s=$work/android-stub; mkdir -p "$s/res/values"
  aapt dump resources "$fw" 2>/dev/null | sed -nE 's#.*spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):.*#\1#p' | sort -u > "$s/have.txt"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for t in attr color dimen string integer bool id drawable; do
      javap -constants -cp "$androidAll" "android.R\$$t" | sed -nE 's#.*public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);#\1 \2#p' |
      while read -r n v; do
        grep -qxF "$t/$n" "$s/have.txt" && continue
        id=$(printf '0x%08x' "$v")
        case $t in
          attr) echo "<attr name=\"$n\"/>" ;;
          color) echo "<color name=\"$n\">#00000000</color>" ;;
          dimen) echo "<dimen name=\"$n\">0dp</dimen>" ;;
          string) echo "<string name=\"$n\"></string>" ;;
          integer) echo "<integer name=\"$n\">0</integer>" ;;
          bool) echo "<bool name=\"$n\">false</bool>" ;;
          id) echo "<item type=\"id\" name=\"$n\"/>" ;;
          drawable) echo "<drawable name=\"$n\">#00000000</drawable>" ;;
        esac
        echo "<public type=\"$t\" name=\"$n\" id=\"$id\"/>"
      done
    done
    echo '</resources>'
  } > "$s/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$s/AndroidManifest.xml"
  aapt package -f -x -M "$s/AndroidManifest.xml" -S "$s/res" -F "$stub" 2>&1 | grep -v 'ResourceType' || true
fi

# 3. Assets: the app's own plus Debian's zinnia model.
rm -rf "$work/assets"; mkdir -p "$work/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$work/assets/"
cp /usr/share/tegaki/models/zinnia/handwriting-ja.model "$work/assets/zinnia.model"

# 4. aapt: R classes for the app and each library package, and the resource apk.
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" -I "$stub" -S "$base/src/main/res" "${resdirs[@]}" -A "$work/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 \
  | grep -vE 'ResourceType|^\s*$' || true
[ -f "$target/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# Comments make javac twice as slow on these large files.
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs'

# 5. Robolectric's test config.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belmebex.kanjilookup
PROPS

# 6. libzinnia.so: the natives of com.belmebex.zinnia.zinniaJNI on Debian's libzinnia.
mkdir -p "$target/native"
if ls "$base"/stubs/zinnia/*.c >/dev/null 2>&1; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$target/native/libzinnia.so" \
    "$base"/stubs/zinnia/*.c -lzinnia
fi
