#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/ (their classes into target/classes, the
# test-only ones into target/test-classes), then runs aapt: R classes for the app and every
# library package, and target/resources.ap_ (the resource apk Robolectric reads).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar/unpacked"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" src/main/assets

res_args=()
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/unpacked/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    classes="$target/test-classes"
    if [ -f "$target/aar/main/$name.aar" ]; then
        classes="$target/classes"
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects the short form <id name="x"/> in a values file.
            find "$dir/res" -name '*.xml' -path '*/values*' \
                -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar")
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
