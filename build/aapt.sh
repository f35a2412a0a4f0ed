#!/usr/bin/env bash
# Compiles the app's resources (and those of the AARs it uses) with aapt, writes R.java files,
# unpacks each AAR's classes into target/classes, and tells Robolectric where the result is.
set -euo pipefail
t=target; mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res); pk=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$OLDPWD/$a")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
  # aapt (v1) reads <item type="id"> but not the newer <id> shorthand
  [ -d "$d/res/values" ] && sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
pk+=(com.cyvaren)  # ServerProjectProvider imports com.cyvaren.R
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  ${extra:+--extra-packages $extra} -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyvaren.mobilecapture
P
