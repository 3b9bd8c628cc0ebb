#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the .aar libraries that dependency:copy-dependencies
# put in target/aars, puts their classes on the classpath (target/classes), makes R for the app
# and every library with resources, packs target/resources.ap_ (resources and assets) and writes
# the test_config.properties that Robolectric reads. $1 is the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
pkgs=com.mm.the_random_project
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${res[@]}" -A src/main/assets -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$pkgs"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quavivia.songs_feslshkr_newoggg_2021
PROPS
