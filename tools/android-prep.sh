#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources). Args: <basedir> <build dir> <feed base URL>
#  1. unzip every AAR copied by maven-dependency-plugin (target/aar-files, target/test-aar-files)
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes (compile scope) or
#     target/test-classes (test-only AARs such as androidx.test:monitor) so javac/surefire see them
#  3. aapt: app + library resources -> R.java for the app and every library package, resources.ap_
#  4. gcc/g++: src/main/cpp/*.c, *.cpp -> target/jni/libnative-lib.so for this machine, FEED_BASE = arg 3
set -euo pipefail
BASE=$1; T=$2; FEED=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android" "$T/jni"

# maven-dependency-plugin cannot unpack type aar ("No such archiver: 'aar'"): it copies them, we unzip.
unpack_aars() { # <dir with *.aar> <dest dir> <classes dir> [dir whose aars to skip]
  rm -rf "$2"; mkdir -p "$2"
  local a n j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar)
    if [ -n "${4:-}" ] && [ -f "$4/$n.aar" ]; then continue; fi
    mkdir -p "$2/$n"
    unzip -qo "$a" -d "$2/$n"
    for j in "$2/$n/classes.jar" "$2/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
}
unpack_aars "$T/aar-files" "$T/aars" "$T/classes"
unpack_aars "$T/test-aar-files" "$T/test-aars" "$T/test-classes" "$T/aar-files"
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class" \
      "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

res_args=(); pkgs=()
for d in "$T"/aars/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    # Debian's aapt (v1) rejects <id name="x"/>: rewrite as <item type="id" name="x"/>
    grep -rlZ --include='*.xml' '<id ' "${d}res" | xargs -0 -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g' || true
    res_args+=(-S "${d}res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
# First -S wins on conflicts: app resources first. -m/-J writes R.java (final ids) for the app
# package and, via --extra-packages, an identical R for every library package.
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_" \
  "${assets[@]}" \
  --extra-packages "$extra"

# JNI: every src/main/cpp/*.c (gcc) and *.cpp (g++) -> target/jni/libnative-lib.so (built for this machine)
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
JNI_INC=(-I"$JH/include" -I"$JH/include/linux" "-DFEED_BASE=\"$FEED\"")
objs=()
mkdir -p "$T/jni/obj"
for src in "$BASE"/src/main/cpp/*.c "$BASE"/src/main/cpp/*.cpp; do
  [ -f "$src" ] || continue
  o="$T/jni/obj/$(basename "$src").o"
  case "$src" in
    *.c)   gcc -c -fPIC -O2 "${JNI_INC[@]}" -o "$o" "$src" ;;
    *.cpp) g++ -c -fPIC -O2 -std=c++17 "${JNI_INC[@]}" -o "$o" "$src" ;;
  esac
  objs+=("$o")
done
if [ ${#objs[@]} -gt 0 ]; then
  g++ -shared -o "$T/jni/libnative-lib.so" "${objs[@]}"
fi
