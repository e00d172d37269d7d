/*
 * Runs before compilation to turn the AARs under target/aar-main and target/aar-test into build
 * inputs. Each AAR is unzipped under target/aar, and its classes.jar and libs jars go into
 * target/classes, or into target/test-classes for AARs found only among the test ones. The res
 * folders of the app, of each folder named on the command line and of each main AAR are rewritten
 * so aapt 1 accepts them. A single aapt package call then writes R sources for every collected
 * package plus target/resources.ap_. Because of the shared definedAttrs set, fixValues must run
 * over the folders in the same order they are passed to aapt with -S.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven before compiling: unpacks the AARs that maven-dependency-plugin copied
 * (their classes into target/classes, or target/test-classes for the test-only ones), makes their
 * resources readable by Debian's aapt 1, and runs aapt once to write R for the app and every
 * library package, and the resources APK that Robolectric loads.
 * Arguments: project dir, framework-res.apk, then the stand-in res folders.
 */
public class Prep {
    /**
     * Attr names already defined, with a format or child elements, in a values file processed
     * earlier in this run; fixAttrs strips later definitions of these and adds each file's new
     * ones only after finishing that file.
     */
    static final Set<String> definedAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path work = target.resolve("aar");
        List<Path> mainAars = list(target.resolve("aar-main"));
        // AARs are matched by file name only, so an AAR also copied for tests is unpacked once,
        // into target/classes.
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> testAars = list(target.resolve("aar-test")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
        List<Path> libRes = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, work, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) libRes.add(res);
            packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        // Test AARs give classes alone; only main AARs contribute res folders and packages.
        for (Path aar : testAars) unpack(aar, work, target.resolve("test-classes"));
        // androidx first, then support, then the rest: aapt keeps the first definition.
        libRes.sort(Comparator.comparingInt(p -> p.toString().contains("/androidx.") ? 0
                : p.toString().contains("/com.android.support.") ? 1 : 2));
        // Order matters twice: aapt keeps the first definition, and definedAttrs lets the first
        // folder keep its attrs, so the app res wins over argument folders, which win over
        // libraries.
        List<Path> allRes = new ArrayList<>();
        allRes.add(base.resolve("src/main/res"));
        // Arguments from index 2 on are folders holding a res dir and an AndroidManifest.xml whose
        // package also gets an R.
        for (int i = 2; i < args.length; i++) {
            Path stub = base.resolve(args[i]);
            allRes.add(stub.resolve("res"));
            packages.add(manifestPackage(stub.resolve("AndroidManifest.xml")));
        }
        allRes.addAll(libRes);
        for (Path res : allRes) fixValues(res);
        // The app's own package is left out of --extra-packages; its R comes from the manifest
        // given with -M.
        packages.remove("com.aldeto.artmall");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites existing output, -m puts R under package directories in -J, and
        // --auto-add-overlay lets a later -S folder add resources that earlier ones lack; args[1]
        // is the framework APK passed with -I.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1]));
        for (Path res : allRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", gen.toString(),
                "--extra-packages", String.join(":", packages), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit fails the build; inheritIO puts aapt's messages in the build log.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Collects .aar files anywhere below dir, sorted by path; a missing dir yields an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Path unpack(Path aar, Path work, Path classes) throws IOException {
        // The directory name is the folder three levels above the AAR, a dot, and the file name
        // minus .aar, so .../androidx/a/b/core-1.0.aar becomes androidx.core-1.0, which the sort
        // in main matches on "/androidx.".
        String name = aar.getParent().getParent().getParent().getFileName() + "."
                + aar.getFileName().toString().replace(".aar", "");
        Path dir = work.resolve(name);
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list2(dir.resolve("libs")));
        // Jars unpack in list order with replacement, so a class found in two jars keeps the copy
        // from the later jar.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
        return dir;
    }

    static List<Path> list2(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList());
        }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped because parents are created per file, and META-INF
                // entries are skipped so jar manifests and signatures don't land among the
                // classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Reads the first package="..." in the raw text with a regex rather than an XML parser;
        // returns an empty string when none is found.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** aapt 1 refuses an attr defined with a format twice, and aapt2's short id form. */
    static void fixValues(Path res) throws Exception {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Takes XML files whose directory name starts with values, such as values or
            // values-v21, sorted so the first definition of an attr is the same on every run.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            // Rewrites the short form, e.g. <id name="title"/> becomes <item type="id"
            // name="title"/>; only self-closing tags with name as sole attribute match.
            String fixed = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            if (fixed.contains("<attr")) fixed = fixAttrs(fixed);
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static String fixAttrs(String text) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
        boolean changed = false;
        NodeList attrs = doc.getElementsByTagName("attr");
        List<Element> all = new ArrayList<>();
        // getElementsByTagName returns a live list, so it is copied before removals that would
        // shift its indexes.
        for (int i = 0; i < attrs.getLength(); i++) all.add((Element) attrs.item(i));
        Set<String> here = new HashSet<>();
        for (Element attr : all) {
            String name = attr.getAttribute("name");
            // An attr defines itself when it has a format or child elements such as enum or flag;
            // one with a prefix like android:x only refers to an existing attr.
            boolean defines = attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0;
            if (name.contains(":") || !defines) continue;
            if (!definedAttrs.contains(name)) {
                here.add(name);
                continue;
            }
            // A name first defined earlier in this same file is kept; only definitions repeated
            // across files are stripped.
            if (here.contains(name)) continue;
            changed = true;
            // Inside declare-styleable the attr stays as a bare reference so the styleable keeps
            // its entry; elsewhere it is removed. E.g. after an earlier file defines color, a
            // later <attr name="color" format="color"/> in a styleable becomes <attr
            // name="color"/>.
            if (((Element) attr.getParentNode()).getTagName().equals("declare-styleable")) {
                attr.removeAttribute("format");
                while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
            } else {
                attr.getParentNode().removeChild(attr);
            }
        }
        definedAttrs.addAll(here);
        // Unchanged files return the original text; changed ones are re-serialized through an
        // identity transform.
        if (!changed) return text;
        StringWriter out = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }
}
