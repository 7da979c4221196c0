#!/usr/bin/env bash
# Starts the server stand-in and the app (MainActivity under Robolectric, its host here) in a network
# namespace of their own. Prints each screen's texts, writes target/screenshot.png and then takes
# commands on stdin: a button's text presses it, "Label = text" types into the field under Label,
# "camera FILE" points the camera at an image file. The camera starts on the server's pairing QR.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec .ci/netns/bin/java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore app.stockly.scanner.AppStart
