#!/usr/bin/env bash
# Does what the Android Gradle plugin did for this Maven build: puts the classes of each AAR on the class path
# (main AARs into target/classes, test-only ones into target/test-classes), makes R for the three project packages and
# each AAR's package with one aapt run, and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1: folder of AARs, $2: where their classes go; prints each AAR's unpacked folder
    local aar dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$1" != "$target/aar/main" ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        echo "$dir"
    done
}

res_args=(-S "$base/src/main/res")
packages=com.evsaria.patient.functionmodel:com.evsaria.patient.librarybundle
for dir in $(unpack "$target/aar/main" "$target/classes"); do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages=$packages:$package
done
# Test-only AARs (androidx.test:monitor) go on the test class path alone.
for dir in $(unpack "$target/aar/test" "$target/test-classes"); do :; done

# The debug variant's manifest, as Gradle would merge it: debuggable, so the app takes its test address.
sed 's/<application\b/<application android:debuggable="true"/' src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evsaria.patient
PROPS
