#!/usr/bin/env bash
# The Android steps Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# unpack the AARs' classes onto the class paths, run Debian's aapt 1 over the app's and the AARs' res/
# (R classes + target/resources.ap_), and write Robolectric's test config with this checkout's paths.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target; app=com.lantatix.scholaclassroom
res=(); pkgs=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt"
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in "$t"/aar/$scope/*.aar; do
    n=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$t/aar/main/$n.aar" ] && continue
    d=$t/aar/unpacked/$n; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    # AAR res/ is written for aapt2; three rewrites make aapt 1 accept it
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\(<attr name="android:[^"]*"\)\s*format="[^"]*"#\1#g' -e 's#<attr format="[^"]*"\s*\(name="android:\)#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
CONF
