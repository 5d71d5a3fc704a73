package com.luaj.vm2.compiler;

import org.luaj.vm2.Prototype;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the modified LuaJ compiler: org.luaj.vm2.compiler.LuaC compiles the chunk (and
 * reports syntax errors as LuaError), then LexState feeds every token and each top-level statement
 * start to com.talvetra.core.parser.token.LLuaTokenGenerate.
 */
public class LuaC {

    public static final LuaC instance = new LuaC();

    public Prototype compile(InputStream stream, String chunkname) throws IOException {
        if (stream == null) {
            throw new FileNotFoundException(chunkname);
        }
        byte[] bytes = stream.readAllBytes();
        Prototype prototype = org.luaj.vm2.compiler.LuaC.instance.compile(new ByteArrayInputStream(bytes), chunkname);
        new LexState(bytes).feedTokens();
        return prototype;
    }
}
