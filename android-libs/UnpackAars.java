import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unpacks the AARs that copy-dependencies put in a folder: every class of each classes.jar and libs/*.jar
 * goes into the class folder, and each res/ folder into its own folder under the resource folder, with a
 * file "package" that names the library's R package (the app's aapt step makes R for it).
 * Resource folders for a platform newer than the framework-res.apk that aapt reads (API 29) are left out.
 * Usage: java UnpackAars.java AAR_DIR CLASSES_DIR RES_DIR
 */
public class UnpackAars {
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]), classes = Paths.get(args[1]), res = Paths.get(args[2]);
        Files.createDirectories(classes);
        File[] files = aars.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) return;
        Arrays.sort(files);
        for (File aar : files) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/values") && n.endsWith(".xml") && keepResource(n)) {
                        Path to = res.resolve(name).resolve(n);
                        Files.createDirectories(to.getParent());
                        Files.writeString(to, oldAaptValues(new String(zip.getInputStream(e).readAllBytes(), "UTF-8")));
                    } else if (n.startsWith("res/") && !e.isDirectory() && keepResource(n)) {
                        copy(zip.getInputStream(e), res.resolve(name).resolve(n));
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) {
                            Files.createDirectories(res.resolve(name));
                            Files.writeString(res.resolve(name).resolve("package"), m.group(1));
                        }
                    }
                }
            }
        }
    }

    /** Writes newer value forms in the ones that the API 29 aapt reads: {@code <id name>} as an id item, a
     * platform attribute without a format of its own, and no platform attribute that API 29 lacks. */
    static String oldAaptValues(String xml) {
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr format=\"[^\"]+\" name=\"android:", "<attr name=\"android:")
                .replaceAll("(?m)^.*android:lStar.*$", "");
    }

    static boolean keepResource(String entry) {
        String[] parts = entry.split("/");
        if (parts.length < 3) return false;
        Matcher m = VERSION.matcher(parts[1]);
        return !m.find() || Integer.parseInt(m.group(1)) <= 29;
    }

    static void unpackJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.startsWith("META-INF/versions/")) continue;
            copy(jar, out.resolve(n));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
