#!/bin/bash
# Run by Maven (generate-sources) from the project dir, after dependency:copy-dependencies put every AAR file in target/aar/.
# 1) AAR classes -> target/classes (so javac, kotlinc and surefire see them); 2) aapt -> R.java (app + every library package) + resource apk.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # aapt v1 can't parse <id name=".."/> (aapt2 syntax) nor a format on an android: attr inside a declare-styleable
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # ... nor a forward reference @id/x to an id that a later view of the same layout creates with @+id/x
    find "$d" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x "META-INF/*"; fi; done
  fi
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
