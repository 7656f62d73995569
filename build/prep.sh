#!/bin/bash
# Prepares the Maven build (run by maven-antrun in generate-sources):
#  1. stages the sources to compile: src/main/java and stubs/, less the files build/excluded.txt names;
#  2. unpacks each AAR's classes into target/classes and collects its res/;
#  3. links src/main/res with the AARs' resources through Debian's aapt, pinning the ids that the
#     committed R.java files give (build/public_ids.py), and writes R.java for the packages that have none;
#  4. writes Robolectric's test_config.properties.
set -e
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/res-ids/values
rm -rf $T/staged-src $T/generated-sources/r/*; mkdir -p $T/staged-src

# 1. staged sources
(cd src/main/java && find . -name '*.kt' -o -name '*.java') | while read -r f; do
  mkdir -p "$T/staged-src/$(dirname "$f")"; cp "src/main/java/$f" "$T/staged-src/$f"; done
(cd stubs && find . \( -name '*.kt' -o -name '*.java' \) -not -path './backend/*') | while read -r f; do
  mkdir -p "$T/staged-src/$(dirname "$f")"; cp "stubs/$f" "$T/staged-src/$f"; done
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed -E 's#^(src/main/java|stubs)/##' | while read -r f; do
  rm -f "$T/staged-src/$f"; done

# 1b. stand-in for the native key library (stubs/native/citic_native.c), put on java.library.path for the tests
J=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/native
[ $T/native/libCiticNative.so -nt stubs/native/citic_native.c ] || \
  gcc -shared -fPIC -I"$J/include" -I"$J/include/linux" -o $T/native/libCiticNative.so stubs/native/citic_native.c

# 2. AARs
pkgs=(); resargs=()
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); d=$T/aar/$n
  if [ ! -f $d/.unpacked ]; then
    rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../../../$f)
    # an AAR built on the old support library (no AndroidX in it) is jetified to AndroidX first
    if [ -f $d/classes.jar ] && unzip -p $d/classes.jar | grep -aq 'android/support/' \
        && ! unzip -p $d/classes.jar | grep -aq 'androidx/'; then
      java -cp "$JETIFIER_CP" build/Jetify.java $f $T/aar/$n-jetified.aar
      rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../$n-jetified.aar)
    fi
    [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../aar/$n/classes.jar -x 'META-INF/*' 2>/dev/null || true)
    # Kotlin finds an AAR's top-level functions (core-ktx's toBitmap, ...) through its .kotlin_module file
    [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../aar/$n/classes.jar 'META-INF/*.kotlin_module' 2>/dev/null || true)
    for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -q -o ../../$j -x 'META-INF/*' 2>/dev/null || true); done
    [ -d $d/res ] && find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    [ -d $d/res ] && find $d/res -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    touch $d/.unpacked
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then resargs+=(-S $d/res); pkgs+=($p); fi
done

# 3. resources: the app's own R packages that have no committed R.java, then the AARs'
own=(com.pelletro.tob)
for p in $(cat build/r-packages.txt 2>/dev/null); do own+=($p); done
python3 build/public_ids.py src/main/java src/main/res > $T/res-ids/values/public.xml
all=("${own[@]}" "${pkgs[@]}"); extra=$(IFS=:; echo "${all[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-ids "${resargs[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -m -J $T/generated-sources/r \
  --extra-packages "$extra" --no-version-vectors --non-constant-id
# the committed R.java files stay the R classes of their packages
for r in $(cd src/main/java && find . -name R.java); do rm -f "$T/generated-sources/r/$r"; done

# 4. Robolectric
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelletro.tob
P
