#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml).

1. Unzips the classes of every AAR in target/aar (copied there by maven-dependency-plugin) into target/classes.
2. Copies the libraries' res/ folders into target/aar-res, with the two aapt2-only forms that Debian's aapt can't
   read rewritten (`<id name=.../>` values, the API 31 attribute android:lStar), except the libraries in SKIP_RES.
3. Links the app's manifest (package com.tencent.news.lite) and res/ with those folders, with aapt, into R for
   com.tencent.news (the package the code imports) and the other R packages of the code, and into target/resources.ap_.
4. Writes each library's R.java from its R.txt with the ids of the linked table; names it lacks (the SKIP_RES
   libraries) get unique non-zero ids (the R.txt of current AARs holds zeros), styleable indexes as given. The
   libraries' R classes are compiled into target/classes, as nothing in the app's sources names them.
5. Writes com/android/tools/test_config.properties, by which Robolectric finds the app's resources.
"""
import io, os, re, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(BASE, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
LIB_R_DIR = os.path.join(TARGET, "library-r")
AAR_RES = os.path.join(TARGET, "aar-res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.tencent.news"
SKIP_RES = ("material-", "constraintlayout-")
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


def library_res(aars):
    """The libraries' res/ folders, rewritten where Debian's aapt needs it; returns them in the order of aars."""
    out = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        if name.startswith(SKIP_RES):
            continue
        dest = os.path.join(AAR_RES, name)
        stamp = os.path.join(dest, ".done")
        if not os.path.exists(stamp):
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if not n.startswith("res/") or n.endswith("/"):
                        continue
                    data = z.read(n)
                    if n.startswith("res/values") and n.endswith(".xml"):
                        t = data.decode("utf-8")
                        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                        t = t.replace('<attr name="android:lStar"/>', '<attr name="lStar" format="float"/>')
                        data = t.replace("android:lStar", "lStar").encode("utf-8")
                    p = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    with open(p, "wb") as f:
                        f.write(data)
            os.makedirs(dest, exist_ok=True)
            open(stamp, "w").close()
        if os.path.isdir(os.path.join(dest, "res")):
            out.append(os.path.join(dest, "res"))
    return out


def linked_table():
    """(type, name) -> id and styleable name -> array text, from the app's R that aapt wrote."""
    ids, arrays = {}, {}
    p = os.path.join(R_DIR, *APP_PACKAGE.split("."), "R.java")
    if not os.path.exists(p):
        return ids, arrays
    kind = None
    for line in open(p, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m:
            ids[(kind, m.group(1))] = m.group(2)
            continue
        m = re.match(r"\s*public static final int\[\] (\w+)\s*=\s*\{", line)
        if m:
            arrays[m.group(1)] = []
            cur = m.group(1)
            continue
        if kind == "styleable" and arrays and re.match(r"\s*(0x[0-9a-fA-F]+,?\s*)+$", line):
            arrays[cur] += re.findall(r"0x[0-9a-fA-F]+", line)
    return ids, arrays


def library_r(aars, attrs):
    ids_linked, arrays_linked = linked_table()
    ids, next_id = {}, {}
    types = {}

    def res_id(kind, name):
        if (kind, name) in ids_linked:
            return ids_linked[(kind, name)]
        if (kind, name) not in ids:
            t = types.setdefault(kind, len(types) + 1)
            next_id[kind] = next_id.get(kind, 0) + 1
            ids[(kind, name)] = "0x%08x" % (0x7e000000 | (t << 16) | next_id[kind])
        return ids[(kind, name)]

    written = []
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
        arrays = {}
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) == 4 and p[0] == "int[]" and p[1] == "styleable":
                arrays[p[2]] = []
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) < 4 or p[0] != "int":
                continue
            jtype, kind, name, value = p
            if kind != "styleable":
                classes.setdefault(kind, []).append("public static final int %s = %s;" % (name, res_id(kind, name)))
                continue
            linked = ids_linked.get(("styleable", name)) or ids_linked.get(("styleable", name.replace("_android_lStar", "_lStar")))
            classes.setdefault(kind, []).append("public static final int %s = %s;" % (name, linked or value))
            owners = [a for a in arrays if name.startswith(a + "_")]
            if owners:
                arr = max(owners, key=len)
                attr = name[len(arr) + 1:]
                if attr.startswith("android_") and attr[8:] in attrs:
                    v = "android.R.attr." + attr[8:]
                else:
                    v = res_id("attr", attr[8:] if attr.startswith("android_") else attr)
                arrays[arr].append((int(value), v))
        for arr, entries in arrays.items():
            if arr in arrays_linked:
                vals = arrays_linked[arr]
            else:
                best = dict(entries)
                vals = [best.get(i, "0") for i in range(max(best) + 1 if best else 0)]
            classes.setdefault("styleable", []).append(
                "public static final int[] %s = { %s };" % (arr, ", ".join(vals)))
        d = os.path.join(LIB_R_DIR, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        path = os.path.join(d, "R.java")
        text = "/* Written by tools/android_prepare.py from the R.txt of the library. */\n"
        text += "package %s;\n\npublic final class R {\n" % pkg
        for kind, lines in sorted(classes.items()):
            text += "    public static final class %s {\n" % kind
            text += "".join("        %s\n" % l for l in lines)
            text += "    }\n"
        text += "}\n"
        if not os.path.exists(path) or open(path).read() != text:
            with open(path, "w") as f:
                f.write(text)
        written.append(path)
    return written


def compile_library_r(paths, cp):
    stamp = os.path.join(TARGET, "library-r.stamp")
    if os.path.exists(stamp) and all(os.path.getmtime(p) <= os.path.getmtime(stamp) for p in paths) \
            and os.path.exists(os.path.join(CLASSES, "androidx", "core", "R.class")):
        return
    r = subprocess.run(["javac", "-nowarn", "-d", CLASSES, "-cp", cp] + paths, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("javac of the libraries' R failed")
    open(stamp, "w").close()


def app_r(lib_res):
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    res = os.path.join(BASE, "src", "main", "res")
    if not os.path.exists(manifest):
        return
    args = ["aapt", "package", "-f", "-m", "-J", R_DIR, "-M", manifest, "-I", FRAMEWORK,
            "-F", os.path.join(TARGET, "resources.ap_"), "--auto-add-overlay", "--custom-package", APP_PACKAGE,
            "--extra-packages", ":".join(R_PACKAGES)]
    for d in ([res] if os.path.isdir(res) else []) + lib_res:
        args += ["-S", d]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        args += ["-A", assets]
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
    app_r(library_res(aars))
    compile_library_r(library_r(aars, framework_attrs(cp)), cp)
    test_config()


if __name__ == "__main__":
    main()
