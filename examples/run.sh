#!/bin/sh
# Runs a class of examples/ (the library example or the runner) on the built modules,
# with the qnxlic stand-in on java.library.path. Build first: mvn -B -DskipTests package
root=$(cd "$(dirname "$0")/.." && pwd)
cp=$root/examples/target/classes
for part in 003_install 002_install 001_com stubs; do
	cp=$cp:$root/$part/target/classes
done
exec java -Djava.library.path="$root/stubs/target/native" -cp "$cp" "$@"
