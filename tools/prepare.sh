#!/usr/bin/env bash
# Unpacks the aars, makes R and resources.ap_ with aapt, and generates greenDAO's code ($1: classpath).
set -e
cd target
mkdir -p aars/main aars/test assets classes generated-sources/r test-classes/com/android/tools
for aar in aar/*/*.aar; do
  dir=aars/${aar#aar/}
  unzip -qo "$aar" -d "${dir%.aar}"
  case $aar in aar/main/*) out=classes ;; *) out=test-classes ;; esac
  unzip -qo "${dir%.aar}/classes.jar" -d $out
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/main/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res \
  $(for res in aars/main/*/res; do [ -d "$res" ] && echo "-S $res"; done) \
  -J generated-sources/r --extra-packages "$packages" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_resource_apk=$PWD/resources.ap_
android_custom_package=elbelor.com.blogreader
PROPS
java -cp "$1" ../tools/GenerateDao.java generated-sources/r
