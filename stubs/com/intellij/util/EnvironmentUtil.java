package com.intellij.util;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code EnvironmentUtil}: the environment variables of the
 * running process.
 */
public class EnvironmentUtil {

    public static Map<String, String> getEnvironment() {
        return Collections.unmodifiableMap(System.getenv());
    }
}
