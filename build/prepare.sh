#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars/{main,test}, puts their classes on the class
# path (target/classes, target/test-classes), makes R with Debian's aapt for the app, the
# live-class module and each AAR package, and tells Robolectric where the app's files are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aars-x $T/generated-sources/r

res_args=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*/*.aar; do
    [ -e "$aar" ] || continue
    x=$T/aars-x/$scope/$(basename "$aar" .aar)
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && unzip -qo "$aar" -d "$x"
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
      done
    fi
    if [ $scope = main ]; then
      [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res_args+=(-S "$x/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s:' "${pkgs[@]}" com.talsatix.liveclass); extra=${extra%:}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_ -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.talsatix.dfssclub
PROPS
