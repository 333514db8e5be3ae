#!/usr/bin/env bash
# Runs in generate-sources: links the sources that build, unpacks the AARs onto the class paths,
# links the resources with Debian's aapt2 and writes R, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# 1. src/main/java less build-excludes.txt, as links under target/src-included
python3 build/src-farm.py src/main/java build-excludes.txt "$T/src-included"
mkdir -p src/test/java
python3 build/src-farm.py src/test/java build-excludes.txt "$T/test-included"
# stubs/ (stand-ins for outside code) builds with the app; stubs/server (the app server's replacement) with the tests
mkdir -p stubs
python3 build/src-farm.py stubs /dev/null "$T/stubs-included" server/

STAMP=$T/android-prep.stamp
if [ -f "$STAMP" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets build pom.xml "$T/aar-files" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# 2. AAR classes onto the compile (main) and test class paths
rm -rf "$T/aar"
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  mkdir -p "$out" "$T/aar/$scope"
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d=$T/aar/$scope/$name
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
done

# 3. resources: filtered copies, compile, link (the app last, so it wins)
rm -rf "$T/res-prep" "$T/res-flat"; mkdir -p "$T/res-flat" "$T/generated-sources/r"
args=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && args+=("$(basename "$d")=$d/res")
done
mkdir -p src/main/res
args+=("zz-app=src/main/res")
python3 build/res-prep.py "$FW" "$T/res-prep" "${args[@]}"
links=()
for d in "$T"/res-prep/*/; do
  n=$(basename "$d")
  aapt2 compile --dir "$d" -o "$T/res-flat/$n.zip"
  links+=(-R "$T/res-flat/$n.zip")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$T/app-resources.apk" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/r" --output-text-symbols "$T/R.txt" --auto-add-overlay --stable-ids build/stable-ids.txt \
  "${links[@]}" "${assets[@]}"

# 4. each library's own R, with the app's ids
libs=()
for d in "$T"/aar/main/*/; do
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkg=$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" "$d/AndroidManifest.xml")
    libs+=("$pkg=$d/R.txt")
  fi
done
python3 build/lib-r.py "$T/R.txt" "$T/generated-sources/r" "${libs[@]}"

# 5. where Robolectric finds the resources and the manifest
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-resources.apk
android_custom_package=com.iqiyi.beat
EOF
touch "$STAMP"
