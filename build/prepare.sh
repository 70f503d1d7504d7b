#!/usr/bin/env bash
# Run by the build (generate-sources): copies the sources that are not on the exclusion list,
# puts the unpacked AARs' classes on the class path, and runs Debian's aapt on the app's and the AARs' res/.
# usage: build/prepare.sh <build dir> <exclusion list, or "none">
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
excluded=$2
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources that compile (src/main/java less the exclusion list)
rm -rf "$target/included-src"
mkdir -p "$target/included-src" "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
if [ "$excluded" = none ]; then excluded=/dev/null; fi
find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort \
  | { grep -vxF -f <(grep -v "^#" "$excluded" | sed "/^$/d"; echo //) || true; } \
  | sed 's|^src/main/java/||' | (cd src/main/java && tar -cf - -T -) | (cd "$target/included-src" && tar -xf -)

# 2. AARs unpacked, their classes onto the class path (target/classes), once per AAR version
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
packages=()
resdirs=()
for aar in "$target"/aars/*/; do
  aar=${aar%/}
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unpacked" ]; then
    unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/aar-classes" >/dev/null 2>&1
    # Kotlin reads a library's top-level functions (core-ktx's extensions) through its module file
    unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d "$target/aar-classes" >/dev/null 2>&1 || true
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d "$target/aar-classes" >/dev/null 2>&1; done
    touch "$aar/.unpacked"
  fi
  [ -d "$aar/assets" ] && aarassets+=(-A "$aar/assets")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    resdirs+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
cp -r "$target/aar-classes/." "$target/classes/"
# androidx.work.R is named by the app's code: generate it even though its AAR has no res/ of its own
[[ " ${packages[*]} " == *" androidx.work "* ]] || packages+=(androidx.work)
extra=$(IFS=:; echo "${packages[*]}")

# 3. R classes and the packed resources that Robolectric reads
appres=()
[ -d src/main/res ] && appres=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${appres[@]}" "${resdirs[@]}" "${assets[@]}" "${aarassets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.draviria.joyride
EOF
