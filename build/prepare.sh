#!/usr/bin/env bash
# Explodes the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), gathers their assets in target/assets and has Debian's aapt make R for the app
# and for every library package in $1.
set -euo pipefail
packages="$1"
rm -rf target/aar target/assets && mkdir -p target/aar target/assets target/classes target/generated-sources/r
res=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "target/aar/$name"
  (cd "target/aar/$name" && jar xf "../../aars/$name.aar")
  if [ -f "target/aar/$name/classes.jar" ]; then
    unzip -qo "target/aar/$name/classes.jar" -x 'META-INF/*' -d target/classes
  fi
  if [ -d "target/aar/$name/res" ] && [ -n "$(ls -A "target/aar/$name/res")" ]; then
    res+=(-S "target/aar/$name/res")
  fi
  if [ -d "target/aar/$name/assets" ]; then
    cp -R "target/aar/$name/assets/." target/assets
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$packages" -F target/resources.ap_
