#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android Gradle plugin here):
#  1. the classes of every AAR that target/aar holds are unpacked into target/classes;
#  2. the AARs' resources and src/main/res are linked by Debian's aapt2 against framework-res.apk,
#     at the ids of the committed R.java (stable ids), into target/app.apk; the libraries' R
#     classes go to target/generated-sources/r, the app's own R.java stays the committed one;
#  3. Robolectric is told where the linked resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/flat $T/generated-sources/r $T/test-classes/com/android/tools

# 1 and the libraries' compiled resources: once per AAR
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  [ -f "$x/.done" ] && continue
  rm -rf "$x"; mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes; fi
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # API 29's aapt2 knows no resource folders for API 30 and above; nothing else refers to them
    find "$x/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # <macro> is newer than API 29's aapt2: each @macro/x gets the macro's value in place
    python3 - "$x/res" <<'EOF'
import os, re, sys
macros = {}
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
for f in files:
    t = open(f, encoding='utf-8').read()
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[m.group(1)] = m.group(2)
for f in files:
    t = open(f, encoding='utf-8').read()
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    n = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], n)
    # android:lStar is newer than API 29: a local attr keeps the styleable field name
    if 'android:lStar' in n:
        n = n.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        n = n.replace('android:lStar', 'android_lStar')
    if n != t:
        open(f, 'w', encoding='utf-8').write(n)
EOF
    aapt2 compile --dir "$x/res" -o "$T/flat/$name.flata"
  fi
  touch "$x/.done"
done

# 2: the app's resources, linked with the libraries' at the committed ids
R=src/main/java/com/melratro/app/android/R.java
awk '/static final class/ {type=$5} /public static int/ {gsub(/;/,""); if (type == "style") gsub(/_/, ".", $4); print "com.melratro.app.android:" type "/" $4 " = " $6}' $R \
  > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $T/flat/app.flata
packages=$(for m in $T/aar-x/*/AndroidManifest.xml; do
  if [ -s "$(dirname "$m")/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; fi
done | sort -u | paste -sd: -)
libs=$(for f in $T/flat/*.flata; do if [ "$f" != $T/flat/app.flata ]; then echo "-R $f"; fi; done)
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/app.apk -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  $libs -R $T/flat/app.flata -A src/main/assets --auto-add-overlay --non-final-ids \
  --stable-ids $T/stable-ids.txt --java $T/generated-sources/r --extra-packages "$packages"
rm -f $T/generated-sources/r/com/melratro/app/android/R.java

# 3
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melratro.app.android
EOF
