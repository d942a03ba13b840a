// Build helper, run by exec-maven-plugin in generate-sources (JDK 11+ single-file launch: java AarResources.java ...).
// 1. unzips classes.jar (+ libs/*.jar) of every AAR into target/classes (test-only AARs: target/test-classes),
// 2. extracts each AAR's res/ and rewrites the few constructs Debian's aapt v1 cannot compile,
// 3. runs aapt v1: the app's R.java and a resource apk (resources.arsc, compiled XML, assets); each library
//    package gets a small R whose nested classes extend the app's (so library bytecode links to the app's ids),
// 4. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarResources {
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Path target = Paths.get(opt.get("target")).toAbsolutePath();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path work = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        Path manifest = Paths.get(opt.get("manifest")).toAbsolutePath();
        Path appRes = Paths.get(opt.get("res")).toAbsolutePath();
        Path appAssets = opt.containsKey("assets") ? Paths.get(opt.get("assets")).toAbsolutePath() : null;
        Path apk = target.resolve("resources.ap_");
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        List<Path> aars = readList(opt.get("aars"));
        List<Path> testAars = new ArrayList<>(readList(opt.get("test-aars")));
        testAars.removeAll(aars);

        // up-to-date check: same AAR lists, options, helper, manifest and app res files -> nothing to do
        Path stampFile = target.resolve("aar-resources.stamp");
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        StringBuilder stamp = new StringBuilder(new TreeMap<>(opt).toString()).append('\n').append(aars).append('\n').append(testAars).append('\n');
        try (Stream<Path> files = Stream.concat(Stream.concat(Stream.of(manifest, Paths.get(opt.getOrDefault("self", manifest.toString()))),
                appAssets != null && Files.isDirectory(appAssets) ? Files.walk(appAssets) : Stream.empty()), Files.walk(appRes))) {
            for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                stamp.append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append(' ').append(Files.size(f)).append('\n');
        }
        if (Files.exists(stampFile) && Files.exists(apk) && Files.exists(cfg) && Files.isDirectory(gen)
                && Files.readString(stampFile).contentEquals(stamp)) {
            System.out.println("[aar-resources] up to date");
            return;
        }
        Files.deleteIfExists(stampFile);
        Set<String> fwAttrs = frameworkAttrs(aapt, framework);

        deleteTree(work); deleteTree(gen);
        // the app's own res/ and manifest go through the same rewrites (in copies under target/) unless --fix-app-res false
        boolean fixApp = Boolean.parseBoolean(opt.getOrDefault("fix-app-res", "true"));
        Path aaptRes = appRes, aaptManifest = manifest;
        if (fixApp) {
            aaptRes = work.resolve("app/res");
            copyTree(appRes, aaptRes);
            fixResources(aaptRes, fwAttrs);
            aaptManifest = work.resolve("app/AndroidManifest.xml");
            Files.writeString(aaptManifest, stripUnknownAndroidAttrs(Files.readString(manifest, StandardCharsets.UTF_8), fwAttrs), StandardCharsets.UTF_8);
        }
        Files.createDirectories(classes); Files.createDirectories(testClasses); Files.createDirectories(gen);
        List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        if (appAssets != null && Files.isDirectory(appAssets)) assetDirs.add(appAssets.toString());
        Set<String> packages = new TreeSet<>();
        int n = 0;
        for (Path aar : aars) {
            Path dir = work.resolve(String.format("%03d-%s", n++, aar.getFileName().toString().replaceFirst("\\.aar$", "")));
            String pkg = unpackAar(aar, dir, classes);
            if (pkg != null) packages.add(pkg);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) { fixResources(res, fwAttrs); resDirs.add(res.toString()); }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
        }
        for (Path aar : testAars) unpackAar(aar, null, testClasses);
        if (!duplicates.isEmpty())   // two AARs with the same class: one silently overwrote the other in target/classes
            System.out.println("[aar-resources] WARNING: " + duplicates.size() + " classes in more than one AAR (align their versions), e.g. " + duplicates.get(0));

        String appPkg = matchFirst(Files.readString(manifest), "package=\"([^\"]+)\"");
        packages.remove(appPkg);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", aaptManifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(), "-S", aaptRes.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        for (String a : assetDirs) { cmd.add("-A"); cmd.add(a); }
        // Library R classes: aapt's --extra-packages would write a full copy of the app's R for every library
        // package (~2.8 MB of source each: +16 s aapt, +35 s javac for 49 packages). Instead the app's R nested
        // classes are made non-final and each library gets a tiny R whose nested classes extend them: the JVM
        // resolves getstatic androidx/core/R$id.foo through the superclass, so the library bytecode links.
        boolean extraPackages = Boolean.parseBoolean(opt.getOrDefault("extra-packages", "false"));
        if (extraPackages && !packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc + "; command in " + target.resolve("aapt-command.txt"));

        if (!extraPackages) writeLibraryRClasses(gen, appPkg, packages);

        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + aaptManifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPkg + "\n");
        Files.writeString(stampFile, stamp);
        System.out.println("[aar-resources] " + aars.size() + " AARs (" + testAars.size() + " test-only), "
                + packages.size() + " library R packages, apk " + apk);
    }

    static void writeLibraryRClasses(Path gen, String appPkg, Set<String> packages) throws IOException {
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR, StandardCharsets.UTF_8);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        Files.writeString(appR, r.replace("public static final class ", "public static class "), StandardCharsets.UTF_8);
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("/* generated by AarResources: resources of ").append(pkg)
                    .append(" live in the app's R */\npackage ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String t : types) sb.append("    public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
        }
    }

    static List<Path> readList(String file) throws IOException {
        if (file == null) return List.of();
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips classes.jar and libs/*.jar into classesOut; extracts res/ and the manifest into dir (if dir != null). Returns the AAR's package. */
    static final Map<String, Path> classOwner = new HashMap<>();
    static final List<String> duplicates = new ArrayList<>();

    static String unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
        String pkg = null;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jin = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jin.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            if (je.isDirectory() || !jn.endsWith(".class") || jn.endsWith("module-info.class")) continue;
                            Path prev = classOwner.putIfAbsent(jn, aar);
                            if (prev != null && !prev.equals(aar)) duplicates.add(jn + " in " + prev.getFileName() + " and " + aar.getFileName());
                            Path out = classesOut.resolve(jn);
                            Files.createDirectories(out.getParent());
                            Files.copy(jin, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (dir != null && (name.startsWith("res/") || name.startsWith("assets/") || name.equals("AndroidManifest.xml"))) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        if (dir != null && Files.exists(dir.resolve("AndroidManifest.xml")))
            pkg = matchFirst(Files.readString(dir.resolve("AndroidManifest.xml")), "package=\"([^\"]+)\"");
        return pkg;
    }

    /** Rewrites what aapt v1 (Android 10) rejects in resources compiled for aapt2 / newer platforms. */
    static void fixResources(Path res, Set<String> fwAttrs) throws IOException {
        List<Path> subdirs;
        try (Stream<Path> s = Files.list(res)) { subdirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        // (1) platform-specific folders above API 29 reference attrs/colors the API 29 framework lacks: drop them
        for (Path d : subdirs) {
            Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > 29) deleteTree(d);
        }
        try (Stream<Path> s = Files.list(res)) { subdirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        // (2) <macro> (aapt2 only): collect the values, inline @macro/ references, drop the elements
        Map<String, String> macros = new HashMap<>();
        Pattern macroP = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path d : subdirs) if (d.getFileName().toString().startsWith("values"))
            for (Path f : xmlFiles(d)) { Matcher m = macroP.matcher(Files.readString(f)); while (m.find()) macros.put(m.group(1), m.group(2)); }
        for (Path d : subdirs) {
            boolean values = d.getFileName().toString().startsWith("values");
            for (Path f : xmlFiles(d)) {
                String s = Files.readString(f, StandardCharsets.UTF_8), o = s;
                if (values) {
                    // (3) bare <id name="x"/> (aapt2 only) -> <item type="id" name="x"/>
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // (4) declare-styleable re-declaring a framework attr with a format -> plain reference
                    s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                    // (5) framework attrs newer than API 29 (android:lStar) -> a local attr of the same R field name
                    s = replace(s, "<attr name=\"android:([A-Za-z_]+)\"\\s*/>", m -> fwAttrs.contains(m.group(1)) ? m.group(0)
                            : "<attr name=\"android_" + m.group(1) + "\" format=\"" + ("lStar".equals(m.group(1)) ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction") + "\"/>");
                    // (6) <dimen> holding a fraction (30%) -> typed item
                    s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                    // (8) style items setting framework attrs newer than API 29 (android:windowSplashScreen...) -> dropped
                    s = replace(s, "\\s*<item name=\"android:([A-Za-z_]+)\"[^>]*>[^<]*</item>", m -> fwAttrs.contains(m.group(1)) ? m.group(0) : "");
                    if (!macros.isEmpty()) s = macroP.matcher(s).replaceAll("");
                } else {
                    // (7) forward references to ids declared later in the same layout: make each @id/ an @+id/
                    s = s.replace("\"@id/", "\"@+id/");
                    // (9) XML attributes android:X that the API 29 framework lacks (android:lStar=...) -> dropped
                    s = stripUnknownAndroidAttrs(s, fwAttrs);
                }
                if (!macros.isEmpty()) s = replace(s, "@macro/([A-Za-z0-9_.]+)", m -> macros.getOrDefault(m.group(1), m.group(0)));
                if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
    }

    static String stripUnknownAndroidAttrs(String s, Set<String> fwAttrs) {
        return replace(s, "\\s+android:([A-Za-z_]+)=\"[^\"]*\"", m -> fwAttrs.contains(m.group(1)) ? m.group(0) : "");
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t); else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String replace(String s, String regex, java.util.function.Function<Matcher, String> f) {
        Matcher m = Pattern.compile(regex).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(out);
        while (m.find()) attrs.add(m.group(1));
        if (attrs.isEmpty()) throw new RuntimeException("could not list framework attrs from " + framework);
        return attrs;
    }

    static List<Path> xmlFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static String matchFirst(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
