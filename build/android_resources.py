#!/usr/bin/env python3
"""Does for this Maven build what the Android Gradle plugin would do (there is no Gradle or Android SDK here).

Usage: android_resources.py PROJECT_DIR TARGET_DIR

- Unpacks each AAR that Maven copied to TARGET/aars/main (classes.jar, libs/*.jar) and the WeChat SDK jar of
  the npm package react-native-wechat into TARGET/classes, and the test-only AARs of TARGET/aars/test into
  TARGET/test-classes.
- Rewrites the AARs' res/ where Debian's aapt (v1) rejects it, then runs aapt once over the app's and
  the libraries' resources: R.java for com.brinevio and every library package into
  TARGET/generated-sources/r, and the resource apk that Robolectric loads.
- Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

project, target = sys.argv[1], sys.argv[2]
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
res_root = os.path.join(target, "aar-res")
r_dir = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.startswith("META-INF/") or name.endswith("module-info.class"):
                continue
            z.extract(name, dest)


def unpack_aar(aar, dest, tmp):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                unpack_jar(z.extract(name, tmp), dest)


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)

    def android_attr(match):
        tag = match.group(0)
        return re.sub(r'\s+format="[^"]*"', "", tag) if 'name="android:' in tag else tag

    text = re.sub(r"<attr\b[^>]*>", android_attr, text)

    def dedupe(match):
        seen = set()
        lines = []
        for line in match.group(0).split("\n"):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if attr and attr.group(1) in seen:
                continue
            if attr:
                seen.add(attr.group(1))
            lines.append(line)
        return "\n".join(lines)

    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def unpack_res(aar, dest):
    """Extracts res/ and returns the AAR's package when its R.txt is not empty."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for name in names:
            if not name.startswith("res/") or name.endswith("/"):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(name)
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                if "/values" in name:
                    text = fix_values(text)
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                data = text.encode("utf-8")
            with open(path, "wb") as f:
                f.write(data)
        if "R.txt" not in names or not z.read("R.txt").strip():
            return None
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        return re.search(r'package="([^"]+)"', manifest).group(1)


def main():
    tmp = os.path.join(target, "aar-tmp")
    shutil.rmtree(res_root, ignore_errors=True)
    main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    packages = []
    res_dirs = []
    for aar in main_aars:
        name = os.path.basename(aar)[:-4]
        unpack_aar(aar, classes, os.path.join(tmp, name))
        dest = os.path.join(res_root, name)
        package = unpack_res(aar, dest)
        if package and package not in packages:
            packages.append(package)
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
    for jar in glob.glob(os.path.join(project, "node_modules", "react-native-wechat", "android", "libs", "*.jar")):
        unpack_jar(jar, classes)
    for aar in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar"))):
        if os.path.basename(aar) not in main_names:
            unpack_aar(aar, test_classes, os.path.join(tmp, os.path.basename(aar)))

    os.makedirs(r_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
               "-I", FRAMEWORK, "-J", r_dir, "-F", apk,
               "-S", os.path.join(project, "src", "main", "res"),
               "-A", os.path.join(project, "src", "main", "assets"),
               "--extra-packages", ":".join(packages)]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(project, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=com.brinevio\n")


main()
