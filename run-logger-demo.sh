#!/usr/bin/env bash
# Runs 006_org's LoggerDemo with one binding module and its runtime dependencies as the only
# SLF4J binding on the class path, e.g. ./run-logger-demo.sh 023_impl
# LoggerDemo needs only slf4j-api, so it is compiled against the module's own slf4j-api.
# Build the module first (the README's build command, or mvn -q -ntp -f MODULE/pom.xml install).
set -euo pipefail
cd "$(dirname "$0")"
module="${1:?usage: $0 MODULE, e.g. $0 023_impl}"
work="$(mktemp -d)"
trap 'rm -rf "$work"' EXIT
mvn -B -q -ntp -f "$module/pom.xml" dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$work/classpath" \
  > "$work/mvn.log" 2>&1 || { cat "$work/mvn.log"; exit 1; }
classpath="$module/target/classes:$(cat "$work/classpath")"
javac -d "$work" -cp "$classpath" 006_org/src/main/java/org/zenritec/core/logging/slf4j/LoggerDemo.java
java -cp "$work:$classpath" org.zenritec.core.logging.slf4j.LoggerDemo
