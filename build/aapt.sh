#!/bin/sh
# Unpacks the AAR and apklib dependencies, puts their classes on the class path (target/classes),
# and makes R and the resource package with Debian's aapt (see README).
set -e
T="$1"
LIBS="$T/libs"; AARS="$T/aars"; CLASSES="$T/classes"
mkdir -p "$AARS" "$CLASSES" "$T/generated-sources/r"
RES=""
for f in "$LIBS"/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$CLASSES" -x 'META-INF/*' || true
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
for f in "$LIBS"/*.apklib; do
  d="$AARS/pulltorefresh"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  RES="$RES -S $d/res"
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.coordinatorlayout:com.handmark.pulltorefresh.library:com.daimajia.numberprogressbar \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$CLASSES/com/android/tools"
cat > "$CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
