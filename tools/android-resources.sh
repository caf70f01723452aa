#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and has aapt make
# R for this package and each AAR's package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd target
resources=()
packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qqo "$aar" -x 'jni/*' -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 takes no <id name="x"/>.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        resources+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -S ../src/main/res "${resources[@]}"
