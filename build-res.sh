#!/bin/sh
# Unpacks the aars that Maven resolved: library classes go beside the app's, test-only ones to their own folder;
# then aapt builds R (for the app and each library package) and the resource apk that Robolectric loads.
set -e
T=target
rm -rf $T/aars $T/generated-sources/r && mkdir -p $T/aars $T/generated-sources/r $T/classes $T/test-classes-libs
S=""; P=""
for f in $T/libs/*.aar; do
  d=$T/aars/$(basename $f .aar); mkdir -p $d && unzip -oq $f -d $d
  [ -f $d/classes.jar ] && unzip -oq $d/classes.jar -d $T/classes -x 'META-INF/*'
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
for f in $T/test-libs/*.aar; do unzip -p $f classes.jar > $T/aars/t.jar && unzip -oq $T/aars/t.jar -d $T/test-classes-libs -x 'META-INF/*'; done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages ${P#:} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
