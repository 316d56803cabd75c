#!/bin/sh
# Resource step of the build (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes, compiles the app's and the libraries' res with aapt into
# R.java and target/resources.ap_, writes each library's R over the app's, and tells Robolectric
# where the manifest and the resources are.
set -e
cd "$(dirname "$0")/.."
T=target
APP=fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat
GEN=$T/generated-sources/r
rm -rf $T/aar-x $GEN
mkdir -p $T/aar-x $T/classes $GEN $T/test-classes/com/android/tools
RES=""
PKGS=""
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        RES="$RES -S $d/res"
    fi
    if [ -f "$d/R.txt" ]; then
        PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_
R=$GEN/$(echo $APP | tr . /)/R.java
sed -i 's/public static final class/public static class/' "$R"
INNER=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$R")
for p in $(echo $PKGS | tr ' ' '\n' | sort -u); do
    [ "$p" = "$APP" ] && continue
    dir=$GEN/$(echo $p | tr . /)
    mkdir -p "$dir"
    {
        echo "package $p;"
        echo "public final class R {"
        for c in $INNER; do echo "    public static class $c extends $APP.R.$c {}"; done
        echo "}"
    } > "$dir/R.java"
done
{
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$PWD/$T/resources.ap_"
} > $T/test-classes/com/android/tools/test_config.properties
