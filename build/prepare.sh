#!/usr/bin/env bash
# Before Maven compiles: fetches the AndroidX / material / RxAndroid libraries listed in
# build/aars.txt, unzips them, merges their classes into target/aar/libs.jar and runs Debian's
# aapt on the app's and the libraries' resources: R classes into target/generated-sources/r,
# the resource package target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
OUT=target/aar
mkdir -p $OUT/files target/generated-sources/r target/generated-test-resources/com/android/tools
if [ ! -f $OUT/libs.jar ] || [ build/aars.txt -nt $OUT/libs.jar ]; then
  items=$(while IFS=: read -r g a v t; do
    echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type></artifactItem>"
  done < build/aars.txt)
  cat > $OUT/fetch-pom.xml <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>fetch</artifactId><version>1</version>
<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.6.1</version>
<configuration><outputDirectory>$ROOT/$OUT/files</outputDirectory><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>
POM
  mvn -q ${MVN_OPTS:-} -f $OUT/fetch-pom.xml dependency:copy
  rm -rf $OUT/x $OUT/classes && mkdir -p $OUT/classes
  for f in $OUT/files/*; do
    n=$(basename "$f"); n=${n%.*}
    case "$f" in
      *.jar) (cd $OUT/classes && unzip -qo "$ROOT/$f" -x 'META-INF/*' || [ $? = 11 ]) ;;
      *.aar) mkdir -p $OUT/x/$n && unzip -qo "$f" -d $OUT/x/$n
             (cd $OUT/classes && unzip -qo "$ROOT/$OUT/x/$n/classes.jar" -x 'META-INF/*' || [ $? = 11 ]) ;;
    esac
  done
  (cd $OUT/classes && zip -qr ../libs.jar .)
fi
res=(); pkgs=()
for d in $OUT/x/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ROOT/target/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.tencent.lite
PROPS
