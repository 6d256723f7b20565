#!/usr/bin/env bash
# Copies the sources that are in the build into BUILD_DIR/staged-src: every file under
# src/main/java (and stubs/, where it exists) except those named in tools/not-yet-built.txt,
# whose lines read "<path from the project root> <first missing name that keeps it out>".
#
# usage: stage-sources.sh BASEDIR BUILD_DIR
set -euo pipefail
basedir=$1 build=$2
list=$basedir/tools/not-yet-built.txt
out=$build/staged-src
# Classes of an earlier build go too (android-prep.sh unpacks the libraries again), so that no
# class of a file now left out stays on the class path.
rm -rf "$out" "$build/classes"
mkdir -p "$out"
excluded=$(mktemp)
{ [ -f "$list" ] && sed -e 's/#.*//' -e 's/[[:space:]].*//' "$list" | grep -v '^$' || true; } | sort -u > "$excluded"
for root in src/main/java stubs; do
  [ -d "$basedir/$root" ] || continue
  (cd "$basedir" && find "$root" -type f \( -name '*.kt' -o -name '*.java' \)) | sort | comm -23 - "$excluded" |
    while read -r f; do
      mkdir -p "$out/$(dirname "${f#$root/}")"
      cp "$basedir/$f" "$out/${f#$root/}"
    done
done
echo "stage-sources: $(find "$out" -type f | wc -l) files in the build, $(wc -l < "$excluded") not yet"
rm -f "$excluded"
