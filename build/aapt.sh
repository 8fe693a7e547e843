#!/usr/bin/env bash
# Unpacks the AARs that Maven listed in target/aars.txt (their classes into $1), makes R for the app
# and for each library package with Debian's aapt, and compiles the R classes into $1.
set -euo pipefail
out=$1 t=target
rm -rf $t/aar $t/r "$out" && mkdir -p $t/aar $t/r "$out"
res=(-S src/main/res) pkgs=()
for aar in $(grep -o '/[^ ]*\.aar' $t/aars.txt | sort -u); do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out"
    if [ -d "$d/res" ]; then
        # aapt2-only syntax, rewritten with the same meaning for aapt v1
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>|<item name="\1" type="fraction">\2</item>|g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
    fi
    [ ! -s "$d/R.txt" ] || pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
javac -nowarn -d "$out" $(find $t/r -name R.java)
