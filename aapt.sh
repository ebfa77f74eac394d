# Unpacks the AARs that Maven copied into target/aar, puts their classes where javac and kotlinc
# see them, and has Debian's aapt build the resource package and R for the app and every AAR.
set -e
cd "$(dirname "$0")"
TARGET=target; mkdir -p $TARGET/generated-sources/r $TARGET/classes $TARGET/test-classes/com/android/tools
RES=""; PACKAGES=""
for aar in $TARGET/aar/*.aar; do dir=$TARGET/aar/$(basename $aar .aar); mkdir -p $dir; (cd $dir && unzip -q -o ../$(basename $aar)); [ -d $dir/res/values ] && sed -i 's/<id name=/<item type="id" name=/' $dir/res/values/*.xml
  [ -f $dir/classes.jar ] && (cd $TARGET/classes && unzip -q -o ../../$dir/classes.jar -x 'META-INF/*')
  if [ -d $dir/res ]; then RES="$RES -S $dir/res"; PACKAGES="$PACKAGES:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $TARGET/resources.ap_ -J $TARGET/generated-sources/r --extra-packages ${PACKAGES#:}
cat > $TARGET/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$TARGET/resources.ap_
android_custom_package=com.evmerio.diyemoji.creator
EOF
