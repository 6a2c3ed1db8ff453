#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, merges the assets, compiles resources and
# assets with Debian's aapt into target/resources.ap_, generates R for the libraries'
# packages (the app's own R and com.alipay.sdk.R stay as they are in src), and points
# Robolectric at the result through com/android/tools/test_config.properties.
set -euo pipefail
capacitor=$1
t=$PWD/target
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-res" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res -S "$capacitor/res")
packages=com.getcapacitor.android
for aar in "$t"/aar/*.aar; do
  dir=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$t/classes"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  [ "$package" = com.alipay.sdk ] || packages=$packages:$package
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know aapt2's shorthand <id name="x"/>
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
done
mkdir -p "$t/assets" && cp -r "$capacitor/assets/." src/main/assets/. "$t/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$packages" -A "$t/assets" -J "$t/generated-sources/r" -F "$t/resources.ap_"
rm "$t/generated-sources/r/com/brirerio/mall/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.brirerio.mall
PROPS
