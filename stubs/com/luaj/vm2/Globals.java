package com.luaj.vm2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the modified LuaJ Globals the LLua parser was built with: LuaJ's own
 * org.luaj.vm2.Globals (its finder, file or classpath resource) plus a static source stream.
 */
public class Globals extends org.luaj.vm2.Globals {

    /**
     * UTF-8 stream of the given source text.
     */
    public static InputStream getInputStream(String src) {
        return new ByteArrayInputStream(src.getBytes(StandardCharsets.UTF_8));
    }
}
