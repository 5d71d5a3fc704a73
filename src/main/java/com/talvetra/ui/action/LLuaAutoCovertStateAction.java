/*
 * Toggles automatic conversion: update labels the action with the current value of
 * LLuaStorageValues.LLuaAutoConvertState, and each click passes the inverted flag with the project
 * to updateConvertState.
 */
package com.talvetra.ui.action;

import com.talvetra.ui.values.LLuaStorageValues;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class LLuaAutoCovertStateAction extends AnAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
        // The label reports the current state (enabled or disabled), not the state a click would
        // switch to.
        if (LLuaStorageValues.LLuaAutoConvertState)
            e.getPresentation().setText("已开启自动转换");
        else
            e.getPresentation().setText("已关闭自动转换");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
        LLuaStorageValues.updateConvertState(anActionEvent.getProject(), !LLuaStorageValues.LLuaAutoConvertState);
    }
}
