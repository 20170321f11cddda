#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aars and target/test-aars:
# their classes go on the class path (target/aar-classes copied to target/classes, and
# target/test-aar-classes), their res/ goes
# to Debian's aapt, which builds R (final fields) for the app's packages and every library's,
# and the resource package (.ap_) that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
mkdir -p "$unpacked" "$target/aar-classes" "$target/classes" "$target/test-aar-classes" "$gen"

unpack() { # aar, classes dir
    local aar="$1" dir="$unpacked/$(basename "$1" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

res_args=()
packages=(com.braranor.commontools com.braranor.browser.dataprovider com.braranor.browser.homeview
          app.browser.core.res app.browser.res app.core.browser.res sdk.push.core shared.browser.scrawl)
packages+=(app.download app.video.download.dialog androidx.media)
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/aar-classes"
    dir="$unpacked/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-aar-classes"
done

cp -r "$target/aar-classes/." "$target/classes/"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.braranor.browser.northamerica | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" -J "$gen" -F "$target/app.ap_" \
    --extra-packages "$extra"
