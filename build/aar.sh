#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied into target/aar: unpacks them, puts each AAR's classes on the class path, makes R for the app and each library package with
# Debian's aapt, and tells Robolectric where the resources and the manifest are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=() packages=()
for a in "$t"/aar/*.aar; do
  d="${a%.aar}"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 (API 29) reads neither <id name=".."/> in values files, android:lStar, nor a format
    # given again for a framework attribute.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # nor an @id that a layout names before declaring it
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# react-native-splash-screen comes from the npm registry as source: its Java is compiled with the
# app (pom.xml adds the folder) and its resources go to aapt.
splash="$t/npm/package/android/src/main"
if [ ! -d "$splash" ]; then
  mkdir -p "$t/npm" && (cd "$t/npm" && npm pack --silent react-native-splash-screen@3.3.0 >/dev/null && tar xzf react-native-splash-screen-3.3.0.tgz)
  rm "$splash/res/values/refs.xml" # it only points at the app's own launch_screen
fi
res_args+=(-S "$splash/res") packages+=(org.devio.rn.splashscreen)
# the picture module (com.example.miaow.picture) keeps its layouts in the app's res and has its own R
packages+=(com.example.miaow.picture)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.elledex.saas
EOF
