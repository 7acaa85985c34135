#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/aar-classes
# (androidx.test's, which only the tests need, to target/test-aar-classes). Then one aapt run links
# the app's resources with the libraries': R for the app and each library package into
# target/generated-sources/r, and the resource APK that Robolectric reads to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target="$PWD/target"
rm -rf "$target/aar-classes" "$target/test-aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/test-aar-classes" "$target/generated-sources/r"

resources=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case "$(basename "$aar")" in
        androidx.test.*) classes="$target/test-aar-classes" ;;
        *)
            classes="$target/aar-classes"
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
            ;;
    esac
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
