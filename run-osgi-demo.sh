#!/usr/bin/env bash
# Starts an embedded Equinox (org.eclipse.osgi) with an OSGi binding module and the jars on its runtime
# class path as bundles, e.g. ./run-osgi-demo.sh 010_impl (with 011_impl) or ./run-osgi-demo.sh 017_impl.
# Prints the bundles' states, logs a line per level through slf4j-api's bundle and prints the binding's
# entries read back from the LogReaderService. Build the modules first (the README's build command).
set -euo pipefail
cd "$(dirname "$0")"
module="${1:?usage: $0 010_impl or $0 017_impl}"
work="$(mktemp -d)"
trap 'rm -rf "$work"' EXIT
mvn -B -q -ntp -f "$module/pom.xml" dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$work/classpath" \
  > "$work/mvn.log" 2>&1 || { cat "$work/mvn.log"; exit 1; }
framework="$(tr : '\n' < "$work/classpath" | grep /org.eclipse.osgi-)"
cat > "$work/OsgiDemo.java" <<'EOF'
import java.io.File;
import java.util.*;
import org.osgi.framework.*;
import org.osgi.framework.launch.*;
import org.osgi.service.log.*;

public class OsgiDemo {
    public static void main(String[] args) throws Exception {
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                Constants.FRAMEWORK_STORAGE, args[0], "equinox.log.history.max", "100",
                "org.osgi.service.log.admin.loglevel", "DEBUG"));
        framework.start();
        BundleContext context = framework.getBundleContext();
        List<Bundle> bundles = new ArrayList<>();
        for (String jar : Arrays.copyOfRange(args, 1, args.length)) {
            bundles.add(context.installBundle(new File(jar).toURI().toString()));
        }
        Bundle slf4j = null;
        for (Bundle bundle : bundles) {
            if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
                bundle.start(); // fragments are not started: they resolve into their host
            }
            if ("slf4j.api".equals(bundle.getSymbolicName())) {
                slf4j = bundle;
            }
        }
        for (Bundle bundle : bundles) {
            int state = bundle.getState();
            System.out.println(bundle.getSymbolicName() + " " + bundle.getVersion() + " "
                    + (state == Bundle.ACTIVE ? "ACTIVE" : state == Bundle.RESOLVED ? "RESOLVED" : "state " + state)
                    + (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null ? "" : " (fragment)"));
        }
        // org.slf4j.LoggerFactory as the slf4j-api bundle loads it, bound through its org.slf4j.impl import.
        Object logger = slf4j.loadClass("org.slf4j.LoggerFactory").getMethod("getLogger", String.class)
                .invoke(null, "osgi.demo");
        for (String level : List.of("trace", "debug", "info", "warn", "error")) {
            slf4j.loadClass("org.slf4j.Logger").getMethod(level, String.class).invoke(logger, level + " through SLF4J");
        }
        LogReaderService reader = context.getService(context.getServiceReference(LogReaderService.class));
        List<LogEntry> entries = Collections.list(reader.getLog());
        Collections.reverse(entries); // oldest first
        for (LogEntry entry : entries) {
            if (!entry.getLoggerName().startsWith("Events.")) { // the framework's own events
                System.out.println("log entry: " + entry.getLogLevel() + " " + entry.getMessage()
                        + " (bundle " + entry.getBundle().getSymbolicName() + ")");
            }
        }
        framework.stop();
        framework.waitForStop(10000);
    }
}
EOF
tr : '\n' < "$work/classpath" | grep -v /org.eclipse.osgi- | xargs \
  java -cp "$framework" "$work/OsgiDemo.java" "$work/storage" "$module/target/$module-"*.jar
