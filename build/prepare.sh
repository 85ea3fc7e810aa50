#!/bin/bash
# Runs in Maven's generate-sources phase: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class paths, and makes R and the resource package with aapt.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
RES_ARGS=""
PACKAGES="com.telrolia.module_signin"
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in
        androidx.test*) dest=$T/test-classes ;;   # Robolectric's test-only AARs
        *) dest=$T/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$dest"
    fi
    if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # androidx.core's resources repeat support-compat's (same attrs, other formats): only its
        # ids are added, which its classes look up; the rest come from the support library.
        case "$name" in
            androidx.core*)
                mkdir -p "$dir/ids/values"
                { echo '<resources>'; grep 'type="id"' "$dir/res/values/values.xml"; echo '</resources>'; } \
                    > "$dir/ids/values/values.xml"
                RES_ARGS="$RES_ARGS -S $dir/ids" ;;
            *) RES_ARGS="$RES_ARGS -S $dir/res" ;;
        esac
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PACKAGES="$PACKAGES:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $RES_ARGS -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$PACKAGES" -F $T/resources.ap_
# com.avos.avospush.R is a file of the sources: never generate it
rm -rf $T/generated-sources/r/com/avos
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.telrolia.jsyIM
PROPS
