/*
 * Drives a per-device console tool window. It listens on the project's client channel for OPEN and
 * CLOSE events, adds or removes one console per device serial number, and subscribes to each
 * device's message channel. LOG and ERROR messages for the current project are recorded per serial
 * number in allInfos, passed through that device's filter chain and, if they pass, appended to the
 * view's styled document before the search highlight and counter are refreshed. Filter or search
 * changes from the view clear the console and replay the recorded messages through the current
 * chain, while coverage messages are written as files under the user's Library folder. onStart
 * must run before setupView, because openChannel uses the channel that onStart obtains.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.google.protobuf.ByteString;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.codec.protobuf.PBCoverageDetailCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageSummaryCommand;
import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.project.handler.FileLinkHandler;
import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxDeviceItem;
import com.talvetra.luanative.project.toolwindow.views.iConsoleView;
import com.talvetra.luanative.project.toolwindow.views.iConsoleViewListener;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.talvetra.luanative.util.LuaNativeUtil;
import com.talvetra.luanative.util.consolefilter.ConsoleFilterFactory;
import com.talvetra.luanative.util.consolefilter.iConsoleFilter;
import com.talvetra.luanative.util.document.LuaNativeDocumentUtil;
import com.talvetra.luanative.util.search.ConsoleSearchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.StyledDocument;

/**
 * All per-device state lives in maps keyed by the device serial number, which is also the key the
 * view uses for each console.
 */
public class ConsoleViewPresenter extends AbstractService implements iViewPresenter, iConsoleViewListener {
    private Project project;
    private Map<String, iBroadcastChannel> channelMap = new HashMap<>();  /*cached client channel data, <client serial number, message channel>*/
    private iBroadcastChannel clientProjectChannel; /* channel for client manager */
    private Map<String, iConsoleFilter> filterChainMap = new HashMap<>(); /* cached filter chain data */ /*  <key: device serial number, value: Filter Chain>  */
    private iConsoleView myView;
    private Map<String, List<Object>> allInfos = new HashMap<>();   /*  <key: device serial number, value: received infos>  */
    /**
     * One search helper per console key, created lazily by getConsoleSearchUtil, so each console
     * keeps its own match count and position.
     */
    private Map<String, ConsoleSearchUtil> searchUtilMap = new HashMap<>();

    /**
     * Only keeps the project; the client channel is obtained in onStart and the view arrives later
     * through setupView.
     */
    public ConsoleViewPresenter(Project project) {
        this.project = project;
    }

    @Override
    public <T> void setupView(T view) {
        // Unchecked cast: anything other than an iConsoleView or null throws ClassCastException
        // here, and a null view leaves the presenter unsubscribed.
        myView = (iConsoleView) view;
        if (myView != null) {
            openChannel();
        }
    }

    @Override
    protected boolean onStart() {
        // Per-project channel carrying client connection events; openChannel relies on it being
        // set here.
        clientProjectChannel = ClientChannel.getInstance(project);
        return true;
    }

    @Override
    protected boolean onStop() {
        // Nulled after closing, so a second stop does nothing.
        if (clientProjectChannel != null) {
            clientProjectChannel.close();
            clientProjectChannel = null;
        }
        return true;
    }

    private void openChannel() {
        clientProjectChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // OPEN and CLOSE carry the iClient as event data; any other event type is ignored.
                if (event.getType().equals("OPEN")) {

                    if (myView != null) {
                        // View changes are posted to the IDE event thread, and the client is read
                        // from the event inside the Runnable.
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                iClient client = event.getData();
                                // The console is keyed by serial number, which later LOG and ERROR
                                // commands carry in their base command; the label comes from the
                                // device's combo-box item.
                                myView.addConsoleContainerView(client.getDevice().getSerialNumber(), ComboBoxDeviceItem.getInstance(client.getDevice()).toString());
                                // Runs on every OPEN event, so a FileLinkHandler for the project
                                // is added once per device that connects.
                                myView.addMouseListener(new FileLinkHandler(project));
                                // Registers the device's message channel in channelMap so CLOSE can
                                // find and close it.
                                openChannelForClient(client);
                            }
                        });
                    }
                } else if (event.getType().equals("CLOSE")) {
                    if (myView != null) {
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                iClient client = event.getData();
                                // Only the console, the message channel and the filter chain are
                                // dropped; allInfos and searchUtilMap keep their entries for this
                                // serial number.
                                myView.removeConsoleContainerView(client.getDevice().getSerialNumber());
                                closeChannelForClient(client);
                                // With the chain gone, getFilterChain rebuilds it from the view's
                                // filter settings the next time this serial number is used.
                                filterChainMap.remove(client.getDevice().getSerialNumber());
                            }
                        });
                    }
                }
            }
        });
    }

    private void openChannelForClient(iClient client) {
        // Receive-side channel for this single client; its listener forwards commands by event
        // type.
        iBroadcastChannel commandChannel = MessageChannel.getRecieveInstance(client);
        commandChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // LOG and ERROR payloads are dropped when null before being handed on.
                if (event.getType().equals("LOG")) {
                    Object data = event.getData();
                    if (data != null) {
                        doLog((PBLogCommand.pblogcommand) data);
                    }
                } else if (event.getType().equals("ERROR")) {
                    Object data = event.getData();
                    if (data != null) {
                        doError((PBErrorCommand.pberrorcommand) data);
                    }
                } else if (event.getType().equals("COVERAGE_SUMMARY")) {
                    Object data = event.getData();
                    PBCoverageSummaryCommand.pbcoveragesummarycommand covCmd = (PBCoverageSummaryCommand.pbcoveragesummarycommand) data;
                    // Unlike LOG and ERROR, the coverage file writing and the summary view update
                    // run directly on the thread that delivers the event, not through invokeLater.
                    writeSummaryDataToJSFile(covCmd);

                } else if (event.getType().equals("COVERAGE_DETAIL")) {
                    Object data = event.getData();
                    PBCoverageDetailCommand.pbcoveragedetailcommand detailCmd = (PBCoverageDetailCommand.pbcoveragedetailcommand) data;
                    writeDetailDataToFile(detailCmd);
                }
            }
        });
        // Stored after the listener is attached; closeChannelForClient finds it by the same serial
        // number.
        channelMap.put(client.getDevice().getSerialNumber(), commandChannel);
    }

    private void closeChannelForClient(iClient client) {
        // Does nothing when no channel is registered for the serial number, such as a CLOSE
        // without an earlier OPEN.
        iBroadcastChannel commandChannel = channelMap.get(client.getDevice().getSerialNumber());
        if (commandChannel != null) {
            commandChannel.close();
            channelMap.remove(client.getDevice().getSerialNumber());
        }
    }

    private void doLog(PBLogCommand.pblogcommand cmd) {
        // Logs from another project are dropped before being recorded, so later replays never show
        // them either.
        if (!isCurrentProject(cmd.getEntryFilePath())) {
            return;
        }
        // Recording, filtering and drawing all happen inside this Runnable on the IDE event
        // thread.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (myView != null) {
                    System.out.println("Presenter 要打印了");
                    addInfo(cmd.getBasecommand().getSerialNumber(), cmd);  /* Store the info so it can be reprocessed later */
                    // Built from the view's current filter type and key the first time this serial
                    // number is seen, then cached in filterChainMap.
                    iConsoleFilter filterChain = getFilterChain(cmd.getBasecommand().getSerialNumber());
                    PBLogCommand.pblogcommand retcmd = filterChain.put(cmd);  /* Filter the 'cmd', return the 'cmd' in the end of FilterChain or Null */
                    if (retcmd != null) {
                        // Null when the view has no console for this serial number; the log then
                        // stays recorded but is not drawn.
                        StyledDocument sd = myView.getStyledDocument(cmd.getBasecommand().getSerialNumber());
                        if (sd != null) {
                            LuaNativeDocumentUtil.addLog(sd, cmd);
                            // Searching again after each append keeps highlights and the match
                            // count in step with the new text.
                            getConsoleSearchUtil(cmd.getBasecommand().getSerialNumber()).search(sd);
                            updateSearchResult(cmd.getBasecommand().getSerialNumber());
                        }
                    }
                }
            }
        });
    }


    /**
     * Same path as doLog: project check, record, filter, then draw with addError and refresh the
     * search.
     */
    private void doError(PBErrorCommand.pberrorcommand cmd) {
        if (!isCurrentProject(cmd.getEntryFilePath())) {
            return;
        }
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (myView != null) {
                    System.out.println("Presenter 要打印了");
                    addInfo(cmd.getBasecommand().getSerialNumber(), cmd);  /* Store the info so it can be reprocessed later */
                    iConsoleFilter filterChain = getFilterChain(cmd.getBasecommand().getSerialNumber());
                    PBErrorCommand.pberrorcommand retcmd = filterChain.put(cmd);  /* Filter the 'cmd', return the 'cmd' in the end of FilterChain or Null */
                    if (retcmd != null) {
                        StyledDocument sd = myView.getStyledDocument(cmd.getBasecommand().getSerialNumber());
                        if (sd != null) {
                            LuaNativeDocumentUtil.addError(sd, cmd);
                            getConsoleSearchUtil(cmd.getBasecommand().getSerialNumber()).search(sd);
                            updateSearchResult(cmd.getBasecommand().getSerialNumber());
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the summary payload as covdata.js in user.home/Library/MLNCodeCovResources, copies
     * the coverage HTML page from the plug-in resources only when it is missing, then points the
     * view at that page.
     */
    private void writeSummaryDataToJSFile(PBCoverageSummaryCommand.pbcoveragesummarycommand cmd) {
        ByteString fileData = cmd.toBuilder().getFileData();
        if (fileData != null) {
            String userPath = System.getProperty("user.home");
            String dirPath = userPath + "/Library/MLNCodeCovResources";
            String htmlPath = dirPath + "/mlncodecoverage.html";
            String jsPath = dirPath + "/covdata.js";

            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                // mkdirs also creates user.home/Library where it does not exist.
                dirFile.mkdirs();
            }

            File jsFile = new File(jsPath);
            if (!jsFile.exists()) {
                try {
                    jsFile.createNewFile();
                } catch (Exception e) {
                    System.out.print(e.toString());
                }
            }

            try {
                // FileWriter without append truncates, so each summary replaces the previous
                // covdata.js completely.
                BufferedWriter out = new BufferedWriter(new FileWriter(jsPath));
                out.write(fileData.toStringUtf8());
                out.close();
            } catch (IOException e) {
                System.out.println(e.toString());
            }

            File htmlFile = new File(htmlPath);
            // The page is copied only once; an existing page is kept as is while covdata.js is
            // rewritten on every summary.
            if (!htmlFile.exists()) {
                try {
                    InputStream in = getClass().getResourceAsStream("/com/talvetra/luanative/project/toolwindow/html/mlncodecoverage.html");
                    FileOutputStream out = new FileOutputStream(htmlFile);
                    // Copies through a 1 MiB buffer until read returns -1 at the end of the
                    // resource.
                    byte[] bf = new byte[1024 * 1024];
                    int readSize = 0;

                    while((readSize = in.read(bf)) > 0){
                        out.write(bf, 0 , readSize);
                    }
                    out.close();
                    in.close();

                    // Marks the page executable for all users; exec returns without waiting for
                    // chmod to finish.
                    Runtime.getRuntime().exec(new String[]{"chmod", "a+x", htmlFile.getPath()});

                } catch (Exception e) {
                    System.out.print(e.toString());
                }
            }
            myView.updateCodeCoverageSummary("file://" + htmlPath);

            //拷贝detail数据生成的python文件
            createDetailGeneraterPythonFileIfNeeded(dirPath);
        }
    }

    /**
     * Writes the detail payload as cobertura.report.out in the same folder, replacing any earlier
     * report; unlike the summary, it does not touch the view.
     */
    private void writeDetailDataToFile(PBCoverageDetailCommand.pbcoveragedetailcommand cmd) {
        ByteString fileData = cmd.toBuilder().getFileData();
        if (fileData != null) {
            String userPath = System.getProperty("user.home");
            String dirPath = userPath + "/Library/MLNCodeCovResources";
            String detailPath = dirPath + "/cobertura.report.out";

            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File detailFile = new File(detailPath);
            if (!detailFile.exists()) {
                try {
                    detailFile.createNewFile();
                } catch (Exception e) {
                    System.out.print(e.toString());
                }
            }

            try {
                BufferedWriter out = new BufferedWriter(new FileWriter(detailPath));
                out.write(fileData.toStringUtf8());
                out.close();
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Puts a pyfiles folder into dirPath, taken from inside the plug-in jar or from the classes
     * directory; the whole step is skipped once pyfiles/gendetail.sh exists.
     */
    private void createDetailGeneraterPythonFileIfNeeded(String dirPath) {
        String shellPath = dirPath + "/pyfiles/gendetail.sh";
        File shellFile = new File(shellPath);
        if (!shellFile.exists()) {
            // Inside a jar this is a path such as "file:/x/y.jar!/com/...", otherwise a plain
            // directory path without ".jar!".
            String jarPath = getClass().getResource("").getPath();
            int end = jarPath.indexOf(".jar!");
            if (end != -1) {
                final String prefix = "file:";
                // Keeps the path from just after "file:" up to and including ".jar", which is 4
                // characters. For example, "file:/x/y.jar!/com/a/" gives "/x/y.jar".
                jarPath = jarPath.substring(prefix.length(), end + 4);
                // The jar path goes unquoted into the shell line below, so URL-encoded spaces
                // become backslash-escaped spaces.
                jarPath = jarPath.replaceAll("%20", "\\\\" + " ");  /* 把%20换成"\ " */
            } else {
                // Not run from a jar (classes directory): pyfiles is a folder at the resource root.
                try {
                    String pyfiles = new File(getClass().getResource("/pyfiles").toURI()).getPath();
                    // cp -r places the folder at dirPath/pyfiles; both paths are single-quoted for
                    // the shell.
                    Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", "cp -r '" + pyfiles + "' '" + dirPath + "/'"});
                } catch (Exception e) {
                    System.out.print(e.toString());
                }
                return;
            }

            try {
                // Quoted, so a space in the home folder stays within the path in the shell line.
                String tempPath = "'" + dirPath + "/temp'";
                // The steps are joined with ';', so each one runs even when the one before it
                // fails.
                String mkdir = "mkdir " + tempPath + "; ";
                String cpcmd = "cp " + jarPath + " " + tempPath + "; ";
                String cdcmd = "cd " + tempPath + "; ";
                // The copy keeps the plug-in jar's own file name. Unpacked quietly: the output is not
                // read, and a long listing would fill the pipe and stop the script.
                String jarcmd = "jar xf " + jarPath.substring(jarPath.lastIndexOf('/') + 1) + "; ";
                // Moves the unpacked pyfiles folder up out of temp into dirPath, where the
                // gendetail.sh existence check looks.
                String mvcmd = "mv ./pyfiles ../;";
                // The temp folder with the copied jar and its other unpacked files is removed
                // afterwards.
                String delete = "rm -rf ../temp;";
                String back = "cd -";
                String []cmd = new String[]{"/bin/sh", "-c", "" + mkdir + cpcmd + cdcmd + jarcmd + mvcmd + mvcmd + delete + back};
                // exec starts the shell and returns at once, so pyfiles may not be in place yet
                // when this method returns.
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e) {
                System.out.print(e.toString());
            }

        }

    }


    /*Begin Implements iConsoleViewListener*/
    @Override
    public void onSearchKeyChanged(String consoleViewKey, String key) {
        if (myView != null) {
            // The console is emptied and rebuilt from allInfos through the current filter chain,
            // so the new key is searched over exactly what is shown.
            myView.clearAll(consoleViewKey);
        }
        reprocessAllInfo(consoleViewKey);   /* After clearAll old Consoles, process again the info stored onto Document */
        StyledDocument sd = myView.getStyledDocument(consoleViewKey);
        // Passes the new key; later searches for this console reuse the same util.
        getConsoleSearchUtil(consoleViewKey).search(sd, key);
        updateSearchResult(consoleViewKey);
    }

    @Override
    public void onSearchGetReturn(String consoleViewKey, String key) {
        // Moves to the next match of the existing search without searching again, then refreshes
        // the counter.
        getConsoleSearchUtil(consoleViewKey).scrollToNext(consoleViewKey);
        updateSearchResult(consoleViewKey);
    }

    @Override
    public void onFilterChanged(String consoleViewKey, int type, String key) {
        if (myView != null) {
            myView.clearAll(consoleViewKey);
        }
        // The new chain is stored before the replay, so reprocessAllInfo uses it instead of
        // rebuilding one from the view.
        iConsoleFilter filterChain = ConsoleFilterFactory.getFilterChain(type, key);
        filterChainMap.put(consoleViewKey, filterChain);

        reprocessAllInfo(consoleViewKey);   /* After clearAll old Consoles, process again the info stored onto Document */
        StyledDocument sd = myView.getStyledDocument(consoleViewKey);
        // Searched without a key, since only the filter changed.
        getConsoleSearchUtil(consoleViewKey).search(sd);
        updateSearchResult(consoleViewKey);
    }

    @Override
    public void onClearAll(String consoleViewKey){
        // Prunes the recorded infos after the view cleared a console: with no stored chain, every
        // info is dropped; with one, only infos that pass it are dropped, and rejected ones are
        // kept for a later filter change.
        iConsoleFilter filterChain = filterChainMap.get(consoleViewKey);

        List<Object> infos = allInfos.get(consoleViewKey);
        if (infos == null) {    /* no info recorded for this console */
            return;
        }
        List<Object> infosTmp = new ArrayList<>(infos); /* Avoid modifying list while traverse list */
        for (Object obj : infosTmp) {
            if (filterChain == null) {
                // remove(Object) takes out the first equal element; a duplicate appears in the
                // copy as often as in infos, so each copy is removed once.
                infos.remove(obj);
            } else {
                Object ret = filterChain.put(obj);   /* After all filter, which may returns null */
                if (ret == null) {
                    continue;
                }
                infos.remove(obj);
            }
        }
    }

    /*End Implements iConsoleViewListener*/

    private void reprocessAllInfo(String consoleViewKey) {
        // onFilterChanged stores a chain just before calling; after a CLOSE dropped it, it is rebuilt
        // from the view's current filter settings.
        iConsoleFilter filterChain = getFilterChain(consoleViewKey);
        List<Object> infos = allInfos.get(consoleViewKey);
        if (infos == null) {    /* no info recorded for this console */
            return;
        }
        // Replays in arrival order, so logs and errors stay interleaved as they were received;
        // callers run the search afterwards.
        for (Object obj : infos) {
            Object ret = filterChain.put(obj);   /* After all filter, which may returns null */
            if (ret == null) {
                continue;
            }
            // The document is looked up by the command's own serial number, which equals
            // consoleViewKey because addInfo stores each command under that number.
            if (ret instanceof PBErrorCommand.pberrorcommand) {
                PBErrorCommand.pberrorcommand cmd = (PBErrorCommand.pberrorcommand) ret;
                StyledDocument sd = myView.getStyledDocument(cmd.getBasecommand().getSerialNumber());
                if (sd != null) {
                    LuaNativeDocumentUtil.addError(sd, cmd);
                }
            } else if (ret instanceof PBLogCommand.pblogcommand) {
                PBLogCommand.pblogcommand cmd = (PBLogCommand.pblogcommand) ret;
                StyledDocument sd = myView.getStyledDocument(cmd.getBasecommand().getSerialNumber());
                if (sd != null) {
                    LuaNativeDocumentUtil.addLog(sd, cmd);
                }
            }
        }
    }

    /**
     * For example, a count of 5 and an index of 3 give " 3 / 5 ", while a count of 0 sends null to
     * the view.
     */
    private void updateSearchResult(String consoleViewKey) {
        String result = null;
        int count = getConsoleSearchUtil(consoleViewKey).getCurrentCount();
        if (count > 0) {
            int idx = getConsoleSearchUtil(consoleViewKey).getCurrentIndex();
            result = " " + idx + " / " + count + " ";
        }
        myView.updateSearchResult(consoleViewKey, result);
    }

    /**
     * Keeps each console's infos in arrival order; within this class, entries are removed only by
     * onClearAll.
     */
    private <T> void addInfo(String consoleViewKey, T info) {
        List<Object> infos = allInfos.get(consoleViewKey);
        if (infos == null) {
            infos = new ArrayList<>();
            allInfos.put(consoleViewKey, infos);
        }
        infos.add(info);
    }

    /**
     * Returns the cached chain, or builds and caches one from the view's settings; with neither a
     * cached chain nor a view it returns null.
     */
    private iConsoleFilter getFilterChain(String key) {
        iConsoleFilter filterChain = filterChainMap.get(key);
        if (filterChain == null && myView != null) {
            filterChain = ConsoleFilterFactory.getFilterChain(myView.getFilterType(key), myView.getFilterKey(key));
            filterChainMap.put(key, filterChain);
        }
        return filterChain;
    }

    /**
     * Each util is bound to the view that is current when it is created.
     */
    private ConsoleSearchUtil getConsoleSearchUtil(String key) {
        ConsoleSearchUtil util = searchUtilMap.get(key);
        if (util == null) {
            util = new ConsoleSearchUtil(myView);
            searchUtilMap.put(key, util);
        }
        return util;
    }

    /**
     * Delegates to LuaNativeUtil with this presenter's project.
     */
    private boolean isCurrentProject(String entryFilePath) {
        return LuaNativeUtil.isCurrentProject(project, entryFilePath);
    }


}
