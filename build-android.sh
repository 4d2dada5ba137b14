#!/bin/sh
# Unpacks the support-library AARs onto the class paths and makes R and the packaged resources with aapt.
set -e
T=target
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  mkdir -p $dest
  for aar in $T/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/$kind/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] || continue
    # META-INF stays out; -x only where the jar has one, as unzip warns of an exclude matching nothing
    case "$(unzip -Z1 "$d/classes.jar")" in
      *META-INF/*) unzip -qo "$d/classes.jar" -d $dest -x 'META-INF/*' ;;
      *) unzip -qo "$d/classes.jar" -d $dest ;;
    esac
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res -S $T/aar/main/appcompat-v7/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
# Builds the stand-in native libraries (stubs/native/*.c) for this machine into target/native;
# $1 is the JDK home (for jni.h). Surefire puts target/native on java.library.path.
mkdir -p $T/native
for c in stubs/native/*.c; do
  gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o $T/native/lib$(basename "$c" .c).so "$c" -lm
done
