// Stand-in for a phone running the project's Lua (the real phone apps are not rebuilt here).
// It speaks the plug-in's protocol (luanative.codec.FrameCodec): connects to the net port and sends its
// device command (or, with --listen, waits on a local port as the device port behind adb / usbmuxd),
// stores each file it receives under --dir, prints every command it gets (a reload is only printed,
// nothing runs), and sends log, error and coverage commands when asked on standard input:
//   log TEXT | error TEXT | summary | detail | quit
// A coverage visual (report) request from the plug-in is answered with a summary and a detail command.
package phone;

import com.google.protobuf.ByteString;
import com.talvetra.luanative.codec.FrameCodec;
import com.talvetra.luanative.codec.decode.DecoderFactory;
import com.talvetra.luanative.codec.decode.iDecoder;
import com.talvetra.luanative.codec.protobuf.PBBaseCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageDetailCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageSummaryCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageVisualCommand;
import com.talvetra.luanative.codec.protobuf.PBCreateCommand;
import com.talvetra.luanative.codec.protobuf.PBDeviceCommand;
import com.talvetra.luanative.codec.protobuf.PBEntryFileCommand;
import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.codec.protobuf.PBMoveCommand;
import com.talvetra.luanative.codec.protobuf.PBReloadCommand;
import com.talvetra.luanative.codec.protobuf.PBRemoveCommand;
import com.talvetra.luanative.codec.protobuf.PBRenameCommand;
import com.talvetra.luanative.codec.protobuf.PBUpdateCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

public class PhoneStandIn {
    private final Map<String, String> options;
    private final File dir;
    private final PrintStream log;
    private volatile Socket socket;
    private volatile String entryFilePath = "";

    public PhoneStandIn(Map<String, String> options, PrintStream log) {
        this.options = options;
        this.dir = new File(opt("dir", "phone-files"));
        this.log = log;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        PhoneStandIn phone = new PhoneStandIn(options, System.out);
        if (options.containsKey("listen")) {
            phone.listen(Integer.parseInt(options.get("listen")));
        } else {
            phone.connect();
        }
        phone.readCommands(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    private String opt(String key, String def) {
        String value = options.get(key);
        return value == null ? def : value;
    }

    public File getDir() {
        return dir;
    }

    /**
     * Connects to the plug-in's net port and announces itself with the device command.
     */
    public void connect() throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(opt("host", "127.0.0.1"), Integer.parseInt(opt("port", "8173"))), 5000);
        socket = s;
        send(PBDeviceCommand.pbdevicecommand.newBuilder().setBasecommand(base())
                .setName(opt("name", "PhoneStandIn")).setModel(opt("model", "StandIn"))
                .setOsType(opt("os", "Android")).build());
        log.println("CONNECTED " + s.getRemoteSocketAddress());
        startReader(s);
    }

    /**
     * Waits on a local port, as the device port that adb or usbmuxd forward to; each new connection
     * replaces the previous one.
     */
    public void listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", port));
        log.println("LISTENING " + server.getLocalPort());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    socket = s;
                    log.println("CONNECTED " + s.getRemoteSocketAddress());
                    startReader(s);
                } catch (IOException e) {
                    return;
                }
            }
        }, "phone-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void startReader(Socket s) {
        Thread reader = new Thread(() -> {
            iDecoder decoder = DecoderFactory.getInstance(this::onCommand);
            byte[] buffer = new byte[64 * 1024];
            try {
                InputStream in = s.getInputStream();
                int size;
                while ((size = in.read(buffer)) >= 0) {
                    decoder.push(Arrays.copyOf(buffer, size));
                }
            } catch (IOException e) {
                // closed
            }
            log.println("DISCONNECTED");
        }, "phone-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Standard input: log TEXT, error TEXT, summary, detail, quit.
     */
    public void readCommands(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            if (line.startsWith("log")) {
                sendLog(arg);
            } else if (line.startsWith("error")) {
                sendError(arg);
            } else if (line.equals("summary")) {
                sendSummary();
            } else if (line.equals("detail")) {
                sendDetail();
            } else if (line.equals("quit")) {
                break;
            }
        }
        close();
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    public void sendLog(String text) throws IOException {
        send(PBLogCommand.pblogcommand.newBuilder().setBasecommand(base()).setLog(text).setEntryFilePath(entryFilePath).build());
    }

    public void sendError(String text) throws IOException {
        send(PBErrorCommand.pberrorcommand.newBuilder().setBasecommand(base()).setError(text).setEntryFilePath(entryFilePath).build());
    }

    /**
     * Coverage summary as covdata.js: per stored .lua file, its executable lines (not blank, not a
     * comment) and how many of them count as hit. Nothing runs here, so a line counts as hit when it
     * is at the top level of the file (not indented).
     */
    public void sendSummary() throws IOException {
        StringBuilder files = new StringBuilder();
        int allHits = 0, allLines = 0;
        for (Path file : luaFiles()) {
            int[] counts = count(file);
            allHits += counts[0];
            allLines += counts[1];
            files.append(files.length() == 0 ? "" : ",\n").append(String.format(Locale.ROOT, 
                    "    {\"file\": \"%s\", \"hits\": %d, \"missed\": %d, \"coverage\": %.2f}",
                    relative(file), counts[0], counts[1] - counts[0], percent(counts[0], counts[1])));
        }
        String js = "var covdata = {\n  \"files\": [\n" + files + "\n  ],\n"
                + String.format(Locale.ROOT, "  \"total\": {\"hits\": %d, \"missed\": %d, \"coverage\": %.2f}\n};\n",
                allHits, allLines - allHits, percent(allHits, allLines));
        send(PBCoverageSummaryCommand.pbcoveragesummarycommand.newBuilder().setBasecommand(base())
                .setFileData(ByteString.copyFromUtf8(js)).build());
    }

    /**
     * Coverage detail as cobertura.report.out (Cobertura XML), with the same hit rule as the summary.
     */
    public void sendDetail() throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?>\n<coverage>\n  <packages>\n    <package name=\"\">\n      <classes>\n");
        for (Path file : luaFiles()) {
            int[] counts = count(file);
            xml.append(String.format(Locale.ROOT, "        <class name=\"%s\" filename=\"%s\" line-rate=\"%.4f\">\n          <lines>\n",
                    relative(file), relative(file), counts[1] == 0 ? 0.0 : (double) counts[0] / counts[1]));
            int number = 0;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                number++;
                if (isExecutable(line)) {
                    xml.append(String.format(Locale.ROOT, "            <line number=\"%d\" hits=\"%d\"/>\n", number, isHit(line) ? 1 : 0));
                }
            }
            xml.append("          </lines>\n        </class>\n");
        }
        xml.append("      </classes>\n    </package>\n  </packages>\n</coverage>\n");
        send(PBCoverageDetailCommand.pbcoveragedetailcommand.newBuilder().setBasecommand(base())
                .setFileData(ByteString.copyFromUtf8(xml.toString())).build());
    }

    private synchronized void send(Object command) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(FrameCodec.encode(command));
        out.flush();
    }

    private PBBaseCommand.pbbasecommand base() {
        return PBBaseCommand.pbbasecommand.newBuilder().setSerialNumber(opt("serial", "PHONE-STANDIN-1"))
                .setTimestamp(System.currentTimeMillis()).build();
    }

    private void onCommand(Object obj) {
        try {
            if (obj instanceof PBUpdateCommand.pbupdatecommand) {
                PBUpdateCommand.pbupdatecommand cmd = (PBUpdateCommand.pbupdatecommand) obj;
                Path target = store(cmd.getRelativeFilePath());
                Files.createDirectories(target.getParent());
                Files.write(target, cmd.getFileData().toByteArray());
                log.println("UPDATE " + cmd.getRelativeFilePath() + " (" + cmd.getFileData().size() + " bytes)");
            } else if (obj instanceof PBEntryFileCommand.pbentryfilecommand) {
                PBEntryFileCommand.pbentryfilecommand cmd = (PBEntryFileCommand.pbentryfilecommand) obj;
                entryFilePath = cmd.getFilePath();
                log.println("ENTRY " + cmd.getRelativeFilePath() + " params=" + cmd.getParams());
            } else if (obj instanceof PBReloadCommand.pbreloadcommand) {
                log.println("RELOAD");
            } else if (obj instanceof PBRenameCommand.pbrenamecommand) {
                PBRenameCommand.pbrenamecommand cmd = (PBRenameCommand.pbrenamecommand) obj;
                move(cmd.getOldRelativeFilePath(), cmd.getNewRelativeFilePath());
                log.println("RENAME " + cmd.getOldRelativeFilePath() + " -> " + cmd.getNewRelativeFilePath());
            } else if (obj instanceof PBMoveCommand.pbmovecommand) {
                PBMoveCommand.pbmovecommand cmd = (PBMoveCommand.pbmovecommand) obj;
                move(cmd.getOldRelativeFilePath(), cmd.getNewRelativeFilePath());
                log.println("MOVE " + cmd.getOldRelativeFilePath() + " -> " + cmd.getNewRelativeFilePath());
            } else if (obj instanceof PBCreateCommand.pbcreatecommand) {
                PBCreateCommand.pbcreatecommand cmd = (PBCreateCommand.pbcreatecommand) obj;
                Path target = store(cmd.getRelativeFilePath());
                Files.createDirectories(target.getParent());
                if (!Files.exists(target)) {
                    Files.createFile(target);
                }
                log.println("CREATE " + cmd.getRelativeFilePath());
            } else if (obj instanceof PBRemoveCommand.pbremovecommand) {
                PBRemoveCommand.pbremovecommand cmd = (PBRemoveCommand.pbremovecommand) obj;
                delete(store(cmd.getRelativeFilePath()));
                log.println("REMOVE " + cmd.getRelativeFilePath());
            } else if (obj instanceof PBCoverageVisualCommand.pbcoveragevisualcommand) {
                log.println("COVERAGE_VISUAL");
                sendSummary();
                sendDetail();
            } else {
                log.println("OTHER " + obj.getClass().getSimpleName());
            }
        } catch (IOException e) {
            log.println("FAILED " + e);
        }
    }

    private Path store(String relativePath) {
        return dir.toPath().resolve(relativePath).normalize();
    }

    private void move(String from, String to) throws IOException {
        Path source = store(from);
        if (Files.exists(source)) {
            Path target = store(to);
            Files.createDirectories(target.getParent());
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void delete(Path path) throws IOException {
        if (Files.isDirectory(path)) {
            try (Stream<Path> children = Files.list(path)) {
                for (Path child : (Iterable<Path>) children::iterator) {
                    delete(child);
                }
            }
        }
        Files.deleteIfExists(path);
    }

    private Path[] luaFiles() throws IOException {
        if (!dir.isDirectory()) {
            return new Path[0];
        }
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            return files.filter(p -> p.toString().endsWith(".lua")).sorted().toArray(Path[]::new);
        }
    }

    private String relative(Path file) {
        return dir.toPath().relativize(file).toString().replace(File.separatorChar, '/');
    }

    private static int[] count(Path file) throws IOException {
        int hits = 0, lines = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (isExecutable(line)) {
                lines++;
                if (isHit(line)) {
                    hits++;
                }
            }
        }
        return new int[]{hits, lines};
    }

    private static boolean isExecutable(String line) {
        String trimmed = line.trim();
        return !trimmed.isEmpty() && !trimmed.startsWith("--") && !trimmed.equals("end");
    }

    private static boolean isHit(String line) {
        return !Character.isWhitespace(line.charAt(0));
    }

    private static double percent(int hits, int lines) {
        return lines == 0 ? 0.0 : 100.0 * hits / lines;
    }
}
