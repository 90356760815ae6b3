/*
 * Answers the file and storage request codes on real folders. map turns a device path into a path
 * under the root folder or the optional USB folder. It accepts "C:", "D:", "data/UserData" or
 * "storage/udiskh" with either slash, and gives null for any other prefix, for "D:" while no USB
 * folder is set, and for any ".." part. handle dispatches by code and turns an IOException into
 * E_EXECUTION. Copy and move check their paths at once, then run on the jobs consumer, which
 * pushes event 2327 START, sleeps 100 ms, transfers items until cancelRequested is set, and pushes
 * END with the last failing status. Setup saves write DeviceState.exportFile bytes, and loads pass
 * the file to importFile.
 */
package com.galbero.stubs;

import static com.galbero.stubs.DeviceState.*;
import static com.galbero.stubs.InstrumentStandIn.raw;

import com.galbero.protodata.ProtoData;
import com.galbero.stubs.InstrumentStandIn.Reply;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Part of the stand-in for the instrument's measurement service, used by the tests and the start:
 * the file and storage requests, done on real files.
 *
 * The app's internal storage ("C:\", which SaveViewModel and MeasureViewModel turn into
 * "data/UserData" or "/data/UserData") is the folder given at start; the USB disk ("D:\" =
 * "/storage/udiskh") is an optional second folder. Any other path (e.g. "/cache/") is not found.
 * Copy and move answer at once and then report progress with event 2327 (START, END + result).
 */
final class DeviceFiles {

    private static final String INTERNAL = "data/UserData";
    private static final String USB = "storage/udiskh";

    /** StorageFileType 0..4. */
    private static final String[] EXTENSIONS = {".sta", ".prf", ".dat", ".csv", ".xsen"};

    /** FileOperType / FileOperStatus. */
    private static final int OP_COPY = 0, OP_MOVE = 1, STATUS_START = 0, STATUS_END = 1;

    private static final DateTimeFormatter TIME =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT).withZone(ZoneId.systemDefault());

    private final Path root;
    private volatile Path usb = null;
    private final DeviceState state;
    private final DeviceState.EventSink sink;
    private final Consumer<Runnable> jobs;
    private volatile boolean cancelRequested = false;

    DeviceFiles(Path root, DeviceState state, DeviceState.EventSink sink, Consumer<Runnable> jobs) {
        this.root = root;
        this.state = state;
        this.sink = sink;
        this.jobs = jobs;
    }

    void setUsb(Path folder) {
        usb = folder;
    }

    /** Answers a file or storage request; null when the code is not one. */
    Reply handle(int code, Map<Integer, ProtoData.Value> data) {
        try {
            return switch (code) {
                case SET | 3840 -> mkdir(path(data, 3840));
                case SET | 3841 -> delete(path(data, 3841));
                case SET | 3843 -> list(path(data, 3843), 3843, -1);
                case GET | 3870 -> list(path(data, 3852), 3870, (int) DeviceState.num(data.get(3870)));
                case SET | 3846, SET | 3848 -> transfer(code == (SET | 3846) ? OP_COPY : OP_MOVE,
                    Collections.singletonList(text(data, 3856)), text(data, 3857));
                case SET | 3847 -> transfer(OP_COPY, ProtoData.FilePathList
                    .parseFrom(data.getOrDefault(3856, ProtoData.Value.getDefaultInstance()).getRawVal())
                    .getFilePathList(), text(data, 3857));
                case SET | 3849 -> rename(path(data, 3856), path(data, 3857));
                case SET | 3858 -> saveSetup((int) DeviceState.num(data.get(3858)), path(data, 3852));
                case SET | 3859 -> loadSetup((int) DeviceState.num(data.get(3859)), path(data, 3852));
                case SET | 3860 -> Reply.stat(deleteFile(path(data, 3852)));
                case SET | 3871 -> {
                    cancelRequested = true;
                    yield Reply.stat(OK);
                }
                // system update package: checked, never installed here
                case SET | 4662 -> Reply.stat(isFile(path(data, 0)) ? OK : E_NOT_FOUND);
                default -> null;
            };
        }
        catch (IOException e) {
            return Reply.stat(E_EXECUTION);
        }
    }

    /**
     * The folder a device path stands for, or null. Accepts "/data/UserData/x", "data/UserData/x",
     * "C:\x" and "C:\/x" (and the same for the USB disk), with '/' or '\'.
     */
    Path map(String devicePath) {
        String p = devicePath.replace('\\', '/');
        Path base;
        String rest;
        if (p.regionMatches(true, 0, "C:", 0, 2)) {
            base = root;
            rest = p.substring(2);
        }
        else if (p.regionMatches(true, 0, "D:", 0, 2)) {
            base = usb;
            rest = p.substring(2);
        }
        else {
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            if (p.equals(INTERNAL) || p.startsWith(INTERNAL + "/")) {
                base = root;
                rest = p.substring(INTERNAL.length());
            }
            else if (p.equals(USB) || p.startsWith(USB + "/")) {
                base = usb;
                rest = p.substring(USB.length());
            }
            else {
                return null;
            }
        }
        if (base == null) {
            return null;
        }
        Path result = base;
        for (String part : rest.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                return null;
            }
            result = result.resolve(part);
        }
        return result;
    }

    private Path path(Map<Integer, ProtoData.Value> data, int key) {
        return map(text(data, key));
    }

    private static String text(Map<Integer, ProtoData.Value> data, int key) {
        ProtoData.Value v = data.get(key);
        return v == null ? "" : v.getStrVal();
    }

    private static boolean isFile(Path p) {
        return p != null && Files.isRegularFile(p);
    }

    private static boolean parentExists(Path p) {
        return p != null && p.getParent() != null && Files.isDirectory(p.getParent());
    }

    // ---------------------------------------------------------------------------------------------

    /** FileInfos of a folder (folders first); type >= 0 keeps only that StorageFileType's files. */
    private Reply list(Path dir, int replyKey, int type) throws IOException {
        if (type >= EXTENSIONS.length) {
            return Reply.stat(E_OUT_OF_RANGE);
        }
        if (dir == null || !Files.isDirectory(dir)) {
            return Reply.stat(E_NOT_FOUND);
        }
        List<Path> entries = new ArrayList<>();
        try (Stream<Path> stream = Files.list(dir)) {
            stream.forEach(entries::add);
        }
        entries.sort(Comparator.comparing((Path e) -> !Files.isDirectory(e))
            .thenComparing(e -> e.getFileName().toString().toLowerCase(Locale.ROOT)));
        ProtoData.FileInfos.Builder infos = ProtoData.FileInfos.newBuilder();
        for (Path e : entries) {
            boolean isDir = Files.isDirectory(e);
            String name = e.getFileName().toString();
            if (!isDir && type >= 0 && !name.toLowerCase(Locale.ROOT).endsWith(EXTENSIONS[type])) {
                continue;
            }
            infos.addInfo(ProtoData.FileInfo.newBuilder()
                .setName(name)
                .setSize(isDir ? 0 : Files.size(e))
                .setModifyTime(TIME.format(Files.getLastModifiedTime(e).toInstant()))
                .setIsDir(isDir));
        }
        return Reply.of(replyKey, raw(infos.build()));
    }

    private Reply mkdir(Path p) throws IOException {
        if (p != null && Files.exists(p)) {
            return Reply.stat(E_EXISTS);
        }
        if (!parentExists(p)) {
            return Reply.stat(E_NOT_FOUND);
        }
        Files.createDirectory(p);
        return Reply.stat(OK);
    }

    private Reply delete(Path p) throws IOException {
        if (p == null || !Files.exists(p)) {
            return Reply.stat(E_NOT_FOUND);
        }
        if (p.equals(root) || p.equals(usb)) {
            return Reply.stat(E_EXECUTION);
        }
        deleteTree(p);
        return Reply.stat(OK);
    }

    private Reply rename(Path from, Path to) throws IOException {
        if (from == null || !Files.exists(from) || !parentExists(to)) {
            return Reply.stat(E_NOT_FOUND);
        }
        if (Files.exists(to)) {
            return Reply.stat(E_EXISTS);
        }
        Files.move(from, to);
        return Reply.stat(OK);
    }

    /**
     * Setup (sta, prf), sensor (xsen) and data (dat, csv) files. With "overwrite" off an existing
     * data file is refused (E1001); setup and sensor slots are saved over.
     */
    private Reply saveSetup(int type, Path p) throws IOException {
        if (type < 0 || type >= EXTENSIONS.length) {
            return Reply.stat(E_OUT_OF_RANGE);
        }
        if (!parentExists(p) || Files.isDirectory(p)) {
            return Reply.stat(E_NOT_FOUND);
        }
        boolean overwrite = DeviceState.num(state.setting(3867)) != 0;
        if ((type == 2 || type == 3) && Files.exists(p) && !overwrite) {
            return Reply.stat(E_EXISTS);
        }
        Files.write(p, state.exportFile(type));
        return Reply.stat(OK);
    }

    private Reply loadSetup(int type, Path p) throws IOException {
        if (type < 0 || type >= EXTENSIONS.length) {
            return Reply.stat(E_OUT_OF_RANGE);
        }
        if (!isFile(p)) {
            return Reply.stat(E_NOT_FOUND);
        }
        return Reply.stat(state.importFile(type, Files.readAllBytes(p)));
    }

    private static int deleteFile(Path p) throws IOException {
        if (!isFile(p)) {
            return E_NOT_FOUND;
        }
        Files.delete(p);
        return OK;
    }

    /** Copy or move into a folder: checked now, done on the file worker with 2327 START/END. */
    private Reply transfer(int op, List<String> sources, String destination) {
        Path dir = map(destination);
        if (dir == null || !Files.isDirectory(dir)) {
            return Reply.stat(E_NOT_FOUND);
        }
        List<Path> from = new ArrayList<>();
        for (String s : sources) {
            Path p = map(s);
            if (p == null || !Files.exists(p)) {
                return Reply.stat(E_NOT_FOUND);
            }
            from.add(p);
        }
        boolean overwrite = DeviceState.num(state.setting(3867)) != 0;
        cancelRequested = false;
        jobs.accept(() -> {
            progress(op, STATUS_START, OK);
            try {
                Thread.sleep(100); // long enough for fileOperationCancel to be seen
            }
            catch (InterruptedException e) {
                return;
            }
            int result = OK;
            for (Path src : from) {
                if (cancelRequested) {
                    result = E_EXECUTION;
                    break;
                }
                int r = transferOne(op, src, dir.resolve(src.getFileName().toString()), overwrite);
                result = r != OK ? r : result;
            }
            progress(op, STATUS_END, result);
        });
        return Reply.stat(OK);
    }

    private static int transferOne(int op, Path src, Path target, boolean overwrite) {
        if (target.startsWith(src)) {
            return target.equals(src) && op == OP_MOVE ? OK : (target.equals(src) ? E_EXISTS : E_EXECUTION);
        }
        try {
            if (Files.exists(target)) {
                if (!overwrite) {
                    return E_EXISTS;
                }
                deleteTree(target);
            }
            if (op == OP_MOVE) {
                Files.move(src, target);
                return OK;
            }
            try (Stream<Path> stream = Files.walk(src)) {
                for (Path f : (Iterable<Path>) stream::iterator) {
                    Path to = target.resolve(src.relativize(f).toString());
                    if (Files.isDirectory(f)) {
                        Files.createDirectories(to);
                    }
                    else {
                        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            return OK;
        }
        catch (IOException e) {
            return E_EXECUTION;
        }
    }

    private void progress(int op, int status, int result) {
        sink.push(2327, Map.of(2327, raw(ProtoData.ProtoFileOperationInfo.newBuilder()
            .setMs32OpType(op).setMs32OpStatus(status).setMs32OpResult(result).build())));
    }

    private static void deleteTree(Path p) throws IOException {
        List<Path> all = new ArrayList<>();
        try (Stream<Path> stream = Files.walk(p)) {
            stream.forEach(all::add);
        }
        Collections.reverse(all);
        for (Path f : all) {
            Files.delete(f);
        }
    }
}
