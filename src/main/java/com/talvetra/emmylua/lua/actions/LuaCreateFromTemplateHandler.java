/*
 * Lets IntelliJ's default create-from-template handling take only templates whose type is the Lua
 * file type.
 */
package com.talvetra.emmylua.lua.actions;

import com.talvetra.emmylua.lua.lang.LuaFileType;
import com.intellij.ide.fileTemplates.DefaultCreateFromTemplateHandler;
import com.intellij.ide.fileTemplates.FileTemplate;

public class LuaCreateFromTemplateHandler extends DefaultCreateFromTemplateHandler {
   @Override
   public boolean handlesTemplate(final FileTemplate template) {
      return template.isTemplateOfType(LuaFileType.INSTANCE);
   }
}
