#!/bin/sh
# Starts the console of the stand-in host: builds the mod and the host, then runs the client main with the mixin agent.
set -e
cd "$(dirname "$0")"
build=$(mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null 2>&1) || { echo "$build"; exit 1; }
exec java -javaagent:target/nortaza-1.0.0-agent.jar -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main "${1:-run/world}"
