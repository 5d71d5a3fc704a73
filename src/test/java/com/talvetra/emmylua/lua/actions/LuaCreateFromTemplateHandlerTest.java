package com.talvetra.emmylua.lua.actions;

import com.talvetra.emmylua.lua.lang.LuaFileType;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.fileTypes.FileTypeManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LuaCreateFromTemplateHandlerTest {

    @Test
    void claimsLuaTemplatesOnly() {
        // the Lua file type, registered for an extension of its own so other tests keep the plain handler
        FileTypeManager.getInstance().consume(LuaFileType.INSTANCE, "luatpl");
        LuaCreateFromTemplateHandler handler = new LuaCreateFromTemplateHandler();
        assertTrue(handler.handlesTemplate(new FileTemplate("NewLLuaA", "luatpl", "")));
        assertFalse(handler.handlesTemplate(new FileTemplate("NewLLuaUI", "llua", "")));
    }
}
