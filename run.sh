#!/usr/bin/env bash
# Starts the stand-in host with the mod and its console: bash run.sh [--morph] [run-folder] [-v]
#   --morph starts with the morph mod's stand-in (stubs/morph) on the class path
# (run folder default: ./run, which holds config/ and world/; -v also prints sounds and particles)
set -e
cd "$(dirname "$0")"
export JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}
mvn -q -B -DskipTests install >&2
mvn -q -B -pl mod dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime >&2
cp="mod/target/classes:$(cat mod/target/classpath.txt)"
if [ "$1" = --morph ]; then shift; cp="$cp:stubs/morph/target/classes"; fi
exec "$JAVA_HOME/bin/java" -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory -cp "$cp" standin.Launcher "$@"
