#!/usr/bin/env python3
"""The build's Android step (run by Maven in generate-sources, from the project root).

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go to
   target/classes (test-only AARs to target/test-classes), its res to target/aar-res/<name>.
2. Mends what Debian's aapt (v1, framework API 29) can't read in those res folders.
3. Runs aapt over src/main/res and the AARs' res: target/resources.ap_ and one full R for the
   manifest package; every other R package gets a small R whose nested classes extend it.
4. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
5. Jetifies ARouter (its API's classes and its annotation processor in target/processors), as a
   Gradle build does: it knows fragments only as android.support.v4.app.Fragment, the code's are
   AndroidX.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TARGET = "target"
MANIFEST = "src/main/AndroidManifest.xml"
APP_PACKAGE = "com.evterio.firsteye"
# R packages that the code uses besides the manifest's (imported, or the file's own package).
APP_R_PACKAGES = [
    "com.evterio.base", "com.evterio.frequencyroom", "com.evterio.integral", "com.evterio.news",
    "com.evterio.newtimes_center", "com.evterio.seedingmaster", "com.evterio.shortvideo",
    "com.evterio.ugc", "com.evterio.usercenter", "com.evterio.medianumber", "com.evterio.push",
    "com.evterio.player", "com.evterio.add_comment", "com.tencent.qqmini",
    "com.tencent.tmfmini.qrcode", "com.tencent.tmfmini.sdk.media", "com.veldara.ugcupload",
]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def unpack(aar, classes_dir, res_root):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar_data, zipfile.ZipFile(jar_data) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") and not member.startswith("META-INF/versions/"):
                            path = jar.extract(member, classes_dir)
                            if "arouter-api" in name:
                                with open(path, "r+b") as f:
                                    data = jetify_class(f.read())
                                    f.seek(0)
                                    f.write(data)
                                    f.truncate()
        package = None
        if "AndroidManifest.xml" in names:
            match = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
            package = match.group(1).decode() if match else None
        res_dir = None
        if any(n.startswith("res/") and not n.endswith("/") for n in names):
            res_dir = os.path.join(res_root, name)
            for entry in names:
                if entry.startswith("res/") and not entry.endswith("/"):
                    z.extract(entry, res_dir)
            res_dir = os.path.join(res_dir, "res")
    return package, res_dir


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x01010\w+ android:attr/(\w+)", out))


def mend_res(res_dir, known_attrs, seen_attrs):
    """Rewrites the AAR res that API 29's aapt refuses; seen_attrs holds attrs of earlier folders."""
    for folder in sorted(os.listdir(res_dir)):
        qualifiers = re.findall(r"-v(\d+)", folder)
        if qualifiers and int(qualifiers[0]) >= 30:
            shutil.rmtree(os.path.join(res_dir, folder))
    own_attrs = set()
    for path in glob.glob(os.path.join(res_dir, "*", "*.xml")):
        text = original = open(path, encoding="utf-8").read()
        # android: attributes and style items that the API 29 framework lacks
        text = re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
        if "/values" in path:
            text = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = mend_attrs(text, known_attrs, seen_attrs, own_attrs)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
        if text != original:
            open(path, "w", encoding="utf-8").write(text)
    seen_attrs.update(own_attrs)


ATTR = re.compile(r'<attr\b([^>]*?)(/>|>.*?</attr>)', re.S)


def mend_attrs(text, known_attrs, seen_attrs, own_attrs):
    """Keeps the first folder's declaration of an attr (by -S order): a later top-level one goes, and
    one in a styleable keeps only its name. android: attrs get no format; the API 29 framework's
    missing ones become a placeholder attr, so that the library's R field keeps its name."""
    def one(match, in_styleable):
        name = re.search(r'name="([^"]+)"', match.group(1)).group(1)
        if name.startswith("android:"):
            plain = name[len("android:"):]
            if plain in known_attrs:
                return '<attr name="%s"/>' % name
            name = "android_" + plain
            if name in seen_attrs or name in own_attrs:
                return '<attr name="%s"/>' % name
            own_attrs.add(name)
            return '<attr name="%s" format="reference"/>' % name
        if name in seen_attrs and not in_styleable:
            return ""
        if "format=" not in match.group(1) and match.group(2) == "/>":
            return match.group(0)
        if name in seen_attrs:
            return '<attr name="%s"/>' % name
        own_attrs.add(name)
        return match.group(0)
    parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
    return "".join(ATTR.sub(lambda m, s=part.startswith("<declare-styleable"): one(m, s), part)
                   for part in parts)


def write_small_r(package, src_root, nested):
    path = os.path.join(src_root, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    body = "".join("    public static class %s extends %s.R.%s {}\n" % (n, APP_PACKAGE, n) for n in nested)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    res_root, r_root = os.path.join(TARGET, "aar-res"), os.path.join(TARGET, "generated-sources", "r")
    for d in (res_root, r_root):
        shutil.rmtree(d, ignore_errors=True)
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, "aars", "all", "*.aar")))
                 if os.path.basename(a) not in main_names]
    known_attrs = framework_attrs()
    # AndroidX before the support library: an attr declared by both keeps AndroidX's form.
    # (File names start with the group id: two artifacts share a name, android.arch's runtime.)
    main_aars.sort(key=lambda a: (not re.search(r"\.(material-|appcompat-1)", os.path.basename(a)), a))
    packages, res_dirs, seen_attrs = set(), [], set()
    own_res = "src/main/res"
    mend_res_seen_only(own_res, seen_attrs)
    for aar in main_aars:
        package, res_dir = unpack(aar, classes, res_root)
        if package:
            packages.add(package)
        if res_dir:
            mend_res(res_dir, known_attrs, seen_attrs)
            res_dirs.append(res_dir)
    for aar in test_aars:
        unpack(aar, test_classes, os.path.join(TARGET, "aar-res-test"))
    os.makedirs(r_root, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", own_res]
    for res_dir in res_dirs:
        cmd += ["-S", res_dir]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-I", FRAMEWORK, "-J", r_root, "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)
    full_r = os.path.join(r_root, *APP_PACKAGE.split("."), "R.java")
    text = open(full_r).read().replace("public static final class", "public static class")
    open(full_r, "w").write(text)
    nested = re.findall(r"public static class (\w+) \{", text)
    for package in sorted((packages | set(APP_R_PACKAGES)) - {APP_PACKAGE}):
        if not os.path.exists(os.path.join("src/main/java", *package.split("."), "R.java")):
            write_small_r(package, r_root, nested)
    jetify_processor(os.path.join(TARGET, "processors", "arouter-compiler.jar"))
    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(MANIFEST))
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(TARGET, "resources.ap_")))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


# Jetifier's one mapping that ARouter needs: the support fragment is AndroidX's.
JETIFY = [(b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
          (b"android.support.v4.app.Fragment", b"androidx.fragment.app.Fragment")]
CONSTANT_SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                  17: 5, 18: 5, 19: 3, 20: 3}


def jetify_class(data):
    """Rewrites the class file's UTF-8 constants (u1 tag 1, u2 length, bytes) by JETIFY."""
    if not any(old in data for old, _ in JETIFY):
        return data
    out, i, index, count = bytearray(data[:10]), 10, 1, int.from_bytes(data[8:10], "big")
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + length
        else:
            out += data[i:i + CONSTANT_SIZES[tag]]
            i += CONSTANT_SIZES[tag]
            index += 1 if tag in (5, 6) else 0
        index += 1
    return bytes(out + data[i:])


def jetify_processor(jar):
    if not os.path.exists(jar):
        return
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as z:
        for info, data in entries:
            z.writestr(info, jetify_class(data) if info.filename.endswith(".class") else data)


def mend_res_seen_only(res_dir, seen_attrs):
    for path in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        seen_attrs.update(re.findall(r'<attr\s+name="(\w+)"[^>]*format=', open(path, encoding="utf-8").read()))


if __name__ == "__main__":
    main()
