#!/usr/bin/env bash
# On Arm (aarch64): ObjectBox serves no Linux arm64 library, so the tests load the arm64 library of Maven Central's
# objectbox-android (built for Android's C library, bionic) with bionic.c's stand-in for the calls whose form
# differs from glibc's. Writes both into target/objectbox-arm64, the tests' java.library.path. Needs gcc, patchelf.
set -euo pipefail
cd "$(dirname "$0")/../.."
SRC=stubs/objectbox-arm64
OUT=$PWD/target/objectbox-arm64
VERSION=2.9.1 # objectbox-java's in pom.xml
LIB=$OUT/libobjectbox-jni-linux-arm64.so
mkdir -p "$OUT"
mvn -B -q dependency:copy -Dartifact=io.objectbox:objectbox-android:$VERSION:aar -DoutputDirectory="$OUT"
unzip -o -q -p "$OUT/objectbox-android-$VERSION.aar" jni/arm64-v8a/libobjectbox-jni.so > "$LIB"
gcc -O2 -shared -fPIC -Wl,--version-script=$SRC/bionic.map -Wl,-soname,libobjectbox-bionic.so \
  -o "$OUT/libobjectbox-bionic.so" $SRC/bionic.c
# The stand-in's calls keep bionic's version (LIBC), which only the stand-in defines; every other call goes to glibc.
STANDIN=" $(nm -D --defined-only "$OUT/libobjectbox-bionic.so" | awk '{print $3}' | grep @LIBC | sed 's/@.*//' | tr '\n' ' ') "
CLEAR=()
for s in $(nm -D --undefined-only "$LIB" | awk '{print $2}' | grep @LIBC | sed 's/@LIBC//'); do
  case "$STANDIN" in *" $s "*) ;; *) CLEAR+=(--clear-symbol-version "$s") ;; esac
done
# patchelf 0.14 mixes up several kinds of change in one run: one kind a run.
patchelf "${CLEAR[@]}" "$LIB"
patchelf --replace-needed libc.so libobjectbox-bionic.so --replace-needed libdl.so libobjectbox-bionic.so "$LIB"
patchelf --remove-needed liblog.so --remove-needed libm.so "$LIB"
patchelf --set-rpath '$ORIGIN' "$LIB"
