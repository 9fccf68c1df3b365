#!/bin/sh
# Starts the stand-in server (stubs/) with the built plugin jars: all five, or the plugins named, as in
#   ./start.sh AdminPlay ClassicRPGLevel
# It runs in server/, where the plugins keep their data under plugins/; console lines come from standard input.
cd "$(dirname "$0")" || exit 1
[ $# -eq 0 ] && set -- AdminPlay ClassicRPGLevel CurvePlugin NaturalTrees TelePads
jars=
for name in "$@"; do
  jar=$(ls */target/*"$name".jar 2>/dev/null | head -n 1)
  [ -n "$jar" ] || { echo "No built jar for $name: run mvn package first" >&2; exit 1; }
  jars="$jars ../$jar"
done
mkdir -p server && cd server && exec java -jar ../stubs/target/server.jar $jars
