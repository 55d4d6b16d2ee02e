#!/usr/bin/env bash
# Android resource + AAR step, run by exec-maven-plugin in generate-sources, from the project base dir.
# In : target/aar-files/{main,test}/*.aar (copied by maven-dependency-plugin), src/main/res, src/main/AndroidManifest.xml
# Out: target/classes/                  classes.jar (+libs/*.jar) of every main AAR, unzipped (on every class path)
#      target/test-classes/             same for test-only AARs (androidx.test:monitor ...)
#      target/generated-sources/r/      R.java for the app package and for every AAR package with an R.txt
#      target/android/resources.ap_     linked resources (aapt2, against Debian's API-29 framework-res.apk)
#      target/test-classes/com/android/tools/test_config.properties   (Robolectric binary-resources config)
set -euo pipefail
APP_PKG=$1
T=target OUT=target/android GEN=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT" "$GEN" "$T/aars"
mkdir -p "$OUT/flat" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
overlays=() pkgs=()
for scope in main test; do
  cls="$T/classes"; [ $scope = test ] && cls="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    name=$(basename "$f" .aar); d="$T/aars/$name"
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$cls"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$OUT/flat/$name.zip"
      overlays+=(-R "$OUT/flat/$name.zip")
    fi
    # library code references <its package>.R: generate that R too
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -f "$cls/META-INF/MANIFEST.MF"
done
aapt2 compile --dir src/main/res -o "$OUT/flat/app.zip"
# stable-ids.txt keeps the views that the code once named by number (SelectFriendAdapter, TeamHelperAdapter,
# GatherTeamerAdapter, ChatRoomActivity's call button) at those numbers
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$OUT/flat/app.zip" \
  --stable-ids stable-ids.txt --java "$GEN" ${extra:+--extra-packages "$extra"} -o "$OUT/resources.ap_"
# aapt2 also writes <pkg>/Manifest.java when the manifest declares <permission>; drop it if the sources carry their own
find "$GEN" -name Manifest.java -delete
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: $(( ${#overlays[@]} / 2 )) AAR res dirs linked; R.java for $APP_PKG:$extra"
