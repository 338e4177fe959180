#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml).

1. Unzips the classes of every AAR in target/aar (copied there by maven-dependency-plugin) into target/classes.
2. Writes each library's R.java from its R.txt with unique non-zero ids (the R.txt of current AARs holds zeros);
   styleable index values stay as given, android attributes take their framework values.
3. Links the app's manifest and res/ with aapt into R for com.tencent.news and the other R packages of the code,
   and into target/resources.ap_.
4. Writes com/android/tools/test_config.properties, by which Robolectric finds the app's resources.
"""
import io, os, re, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(BASE, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.tencent.news"
R_PACKAGES = [
    "com.tencent", "com.tencent.c_oauth", "com.tencent.hobby", "com.tencent.hobby.publisher",
    "com.tencent.hobby.vpublisher", "com.tencent.light.business", "com.tencent.light.ui", "com.tencent.m_user_info",
    "com.tencent.network", "com.tencent.news.c_share", "com.tencent.news.common_utils", "com.tencent.news.framework",
    "com.tencent.news.listframework", "com.tencent.news.newslist", "com.tencent.news.pullrefreshrecyclerview",
    "com.tencent.news.res", "com.tencent.picker", "com.tencent.tavcam.uibusiness", "com.tencent.tndownload",
    "org.light",
]


def framework_attrs(cp):
    """Names of the public android.R.attr fields, read with javap from the android-all jar."""
    jar = next((p for p in cp.split(os.pathsep) if "android-all" in p), None)
    if not jar:
        return set()
    out = subprocess.run(["javap", "-cp", jar, "android.R$attr"], capture_output=True, text=True).stdout
    return set(re.findall(r"public static final int (\w+);", out))


def unzip_classes(aars):
    os.makedirs(CLASSES, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
            for j in jars:
                with zipfile.ZipFile(io.BytesIO(z.read(j))) as cj:
                    for n in cj.namelist():
                        if n.endswith("/") or n.startswith("META-INF/MANIFEST"):
                            continue
                        dest = os.path.join(CLASSES, n)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, "wb") as f:
                            f.write(cj.read(n))


def library_r(aars, attrs):
    ids, next_id = {}, {}
    types = {}

    def res_id(kind, name):
        if (kind, name) not in ids:
            t = types.setdefault(kind, len(types) + 1)
            next_id[kind] = next_id.get(kind, 0) + 1
            ids[(kind, name)] = 0x7e000000 | (t << 16) | next_id[kind]
        return ids[(kind, name)]

    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if "R.txt" not in names or "AndroidManifest.xml" not in names:
                continue
            m = re.search(r'package="([\w.]+)"', z.read("AndroidManifest.xml").decode("utf-8", "replace"))
            rtxt = z.read("R.txt").decode("utf-8", "replace").splitlines()
        if not m or not rtxt:
            continue
        pkg = m.group(1)
        classes = {}
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) < 4:
                continue
            jtype, kind, name, value = p
            if kind == "styleable" and jtype == "int[]":
                continue
            if kind == "styleable":
                classes.setdefault(kind, []).append("public static final int %s = %s;" % (name, value))
            else:
                classes.setdefault(kind, []).append("public static final int %s = 0x%08x;" % (name, res_id(kind, name)))
        # styleable arrays from their index entries
        arrays = {}
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) == 4 and p[0] == "int[]" and p[1] == "styleable":
                arrays[p[2]] = []
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) == 4 and p[0] == "int" and p[1] == "styleable":
                owners = [a for a in arrays if p[2].startswith(a + "_")]
                if not owners:
                    continue
                arr = max(owners, key=len)
                attr = p[2][len(arr) + 1:]
                if attr.startswith("android_") and attr[8:] in attrs:
                    v = "android.R.attr." + attr[8:]
                else:
                    v = "0x%08x" % res_id("attr", attr)
                arrays[arr].append((int(p[3]), v))
        for arr, entries in arrays.items():
            best = dict(entries)
            vals = [best.get(i, "0") for i in range(max(best) + 1 if best else 0)]
            classes.setdefault("styleable", []).append(
                "public static final int[] %s = { %s };" % (arr, ", ".join(vals)))
        d = os.path.join(R_DIR, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write("/* Written by tools/android_prepare.py from the R.txt of the library. */\n")
            f.write("package %s;\n\npublic final class R {\n" % pkg)
            for kind, lines in sorted(classes.items()):
                f.write("    public static final class %s {\n" % kind)
                for l in lines:
                    f.write("        %s\n" % l)
                f.write("    }\n")
            f.write("}\n")


def app_r():
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    res = os.path.join(BASE, "src", "main", "res")
    if not os.path.exists(manifest):
        return
    args = ["aapt", "package", "-f", "-m", "-J", R_DIR, "-M", manifest, "-I", FRAMEWORK,
            "-F", os.path.join(TARGET, "resources.ap_"), "--auto-add-overlay",
            "--extra-packages", ":".join(R_PACKAGES)]
    if os.path.isdir(res):
        args[8:8] = ["-S", res]
    r = subprocess.run(args, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")


def test_config():
    d = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src", "main", "AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    cp = open(os.path.join(TARGET, "android-cp.txt")).read().strip() if os.path.exists(
        os.path.join(TARGET, "android-cp.txt")) else ""
    aars = sorted(os.path.join(AAR_DIR, n) for n in os.listdir(AAR_DIR) if n.endswith(".aar")) \
        if os.path.isdir(AAR_DIR) else []
    os.makedirs(R_DIR, exist_ok=True)
    unzip_classes(aars)
    library_r(aars, framework_attrs(cp))
    app_r()
    test_config()


if __name__ == "__main__":
    main()
