#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, their res/ folders and package names go to Debian's aapt, which compiles the
# app's and the libraries' resources into target/resources.ap_ and writes R for each package.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/aar" "$t/generated-sources/r"
stamp="$t/aar/.stamp"
resargs=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$t/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qq -o "$j" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    # Debian's aapt reads <item type="id" name="x"/> but not <id name="x"/>, takes no format on a
    # framework attribute in a styleable, and no @id/ that a layout defines further down
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.renralio.voicebook$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renralio.voicebook
PROPS
# ButterKnife's R2: the same ids as R, for annotations
sed 's/public final class R {/public final class R2 {/' "$t/generated-sources/r/com/renralio/voicebook/R.java" \
  > "$t/generated-sources/r/com/renralio/voicebook/R2.java"
# Kotlin's sources: src/main/java as links (Java files only for resolution), less the old R.java and
# the Kotlin files named in build/kotlin-excludes.txt (kotlin-maven-plugin takes no excludes)
rm -rf "$t/kotlin-sources"; cp -rs "$base/src/main/java" "$t/kotlin-sources"
rm -f "$t/kotlin-sources/com/renralio/voicebook/R.java"
[ -f "$base/build/kotlin-excludes.txt" ] && { grep -v '^#' "$base/build/kotlin-excludes.txt" || true; } | while read -r f; do [ -n "$f" ] && rm -f "$t/kotlin-sources/$f"; done
true
