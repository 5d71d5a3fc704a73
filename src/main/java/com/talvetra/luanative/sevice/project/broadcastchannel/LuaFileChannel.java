/*
 * Holds the names of two per-project broadcast channels, one for Lua file events and one for entry
 * files, along with shared action strings and two Lua source snippets. Each getter asks
 * BroadcastChannelFactory for the channel registered under the given project and a fixed name.
 */
package com.talvetra.luanative.sevice.project.broadcastchannel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.intellij.openapi.project.Project;

public class LuaFileChannel {

    private static final String FILE_CHANNEL_NAME = "LUA_FILE";

    /**
     * Action strings for file edits, renames, moves, creation, deletion and the two sync requests.
     */
    public static final String MODIFY_ACTION = "MODIFY";
    public static final String FILE_RENAME_ACTION = "FILE_RENAME";
    public static final String FILE_MOVE_ACTION = "FILE_MOVE";
    public static final String FILE_CREATE_ACTION = "FILE_CREATE";
    public static final String FILE_DELETE_ACTION = "FILE_DELETE";
    public static final String OPEN_AUTO_SYNC_ACTION = "OPEN_AUTO_SYNC";
    public static final String FORCE_SYNC_ACTION = "FORCE_SYNC";

    private static final String ENTRY_FILE_CHANNEL_NAME = "ENTRY_FILE_CHANNEL";

    public static final String ADD_ACTION = "ADD";
    public static final String REMOVE_ACTION = "REMOVE";

    public static final String REQUEST_LIST_ACTION = "REQUEST_LIST";
    public static final String RESPONSE_LIST_ACTION = "RESPONSE_LIST";

    public static final String SELECTED_ACTION = "SELECTED";
    public static final String DESELECTED_ACTION = "DESELECTED";

    public static final String CHANGE_ACTION = "CHANGE";

    public static final String CODE_COVERAGE_ACTION = "LUA_CODE_COVERAGE";
    public static final String CLEAR_PREVIOUS_RESULT_ACTION = "CLEAR_PREVIOUS_COVERAGE_RESULT";
    public static final String GENE_COVERAGE_REPORT_ACTION = "GENE_COVERAGE_REPORT_ACTION";
    /**
     * Lua code that loads the coverage runner module and defines a global gencoveragereport
     * function that calls the runner's shutdown.
     */
    public static final String OPEN_CODE_COVERAGE_CODE = "local runner = require(\'MLNCodeCoverage.luacov\')\n" +
            "function gencoveragereport() runner.shutdown() end\n";
    /**
     * Lua call that passes the four coverage output file names to MLNCodeCovClearPreviousResult.
     */
    public static final String CLEAR_COVERAGE_RESULT_CODE = "MLNCodeCovClearPreviousResult{'luacov.stats.out', 'luacov.report.out', 'luacov.summary.out', 'cobertura.report.out'}\n";

    public static iBroadcastChannel getInstance(Project project) {
        // Both getters pass the same project with a different fixed name, so the file channel and
        // the entry file channel are looked up separately.
        return BroadcastChannelFactory.getInstance(project, FILE_CHANNEL_NAME);
    }

    public static iBroadcastChannel getEntryFileInstance(Project project) {
        return BroadcastChannelFactory.getInstance(project, ENTRY_FILE_CHANNEL_NAME);
    }

}
