#!/bin/sh
# Unpacks the AARs Maven copied, puts their classes beside the app's, links all resources with aapt
# (the app's R and every library's R), and tells Robolectric where the linked resources lie.
set -e
t=target; aar=$t/aar; gen=$t/generated-sources/r
mkdir -p $gen $t/classes $t/test-classes/com/android/tools src/main/assets
res=""; pk=""
for f in $aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $d/res ] && res="$res -S $d/res" && find $d/res -path '*/values*' -name '*.xml' \
    -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] && pk="$pk:$p"
done
aapt package -f -m -J $gen -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
  --extra-packages ${pk#:} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=equotes.cme.android
P
