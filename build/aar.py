#!/usr/bin/env python3
"""generate-sources step: unpacks the AARs that maven-dependency-plugin copied to target/aar.
classes.jar and libs/*.jar go to target/classes (test-only AARs to target/test-classes);
res/ is patched so Debian's aapt (aapt1) accepts it, aapt builds R.java and target/resources.ap_,
each library package gets a small R extending the app's, and Robolectric gets test_config.properties."""
import glob, io, os, re, shutil, subprocess, zipfile

APP = 'com.zenbetro.bravedor'
TEST_ONLY = ('monitor-', 'espresso-idling-resource-')
base = os.getcwd()
T = base + '/target'
GEN = T + '/generated-sources/r'


def unjar(data, out):
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for e in j.infolist():
            if not e.is_dir() and e.filename != 'META-INF/MANIFEST.MF':
                j.extract(e, out)


def fix(path, text, macros):
    if '/values' in path:
        text = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', text)
        text = re.sub(r'<attr ([^>]*?)\s*format="[^"]*"([^>]*name="android:)', r'<attr \1\2', text)
        text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>', r'<item \1 type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


STAMP = T + '/aar.stamp'
inputs = [f for d in ('src/main', 'build', T + '/aar') for f in glob.glob(d + '/**', recursive=True)
          if not f.startswith('src/main/java')]
if os.path.exists(STAMP) and all(os.path.getmtime(f) <= os.path.getmtime(STAMP) for f in inputs):
    raise SystemExit(0)
for d in (T + '/aar-res', GEN):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(T + '/native', exist_ok=True)
res, pkgs, texts, macros = [], set(), {}, {}
for aar in sorted(glob.glob(T + '/aar/*.aar')):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        out = T + ('/test-classes' if name.startswith(TEST_ONLY) else '/classes')
        for e in z.namelist():
            if e == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', e):
                unjar(z.read(e), out)
        pkgs.add(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
        for e in z.namelist():
            v = re.fullmatch(r'res/[^/]*?(?:-v(\d+))?/[^/]+', e)
            if not v or int(v.group(1) or 0) >= 30:
                continue
            dest = f'{T}/aar-res/{name}/{e}'
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = z.read(e)
            if e.endswith('.xml'):
                texts[dest] = data.decode('utf-8')
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', texts[dest]))
            else:
                open(dest, 'wb').write(data)
    if os.path.isdir(f'{T}/aar-res/{name}/res'):
        res.append(f'{T}/aar-res/{name}/res')
for dest, text in texts.items():
    open(dest, 'w', encoding='utf-8').write(fix(dest, text, macros))

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', 'src/main/AndroidManifest.xml',
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res']
for r in res:
    cmd += ['-S', r]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
os.makedirs(GEN)
subprocess.run(cmd + ['-J', GEN, '-F', T + '/resources.ap_'], check=True)

rjava = f'{GEN}/{APP.replace(".", "/")}/R.java'
src = re.sub(r'public static final class (\w+)', r'public static class \1', open(rjava).read())
open(rjava, 'w').write(src)
types = re.findall(r'public static class (\w+)', src)
for p in pkgs - {APP}:
    body = ''.join(f' public static class {t} extends {APP}.R.{t} {{}}\n' for t in types)
    os.makedirs(f'{GEN}/{p.replace(".", "/")}', exist_ok=True)
    open(f'{GEN}/{p.replace(".", "/")}/R.java', 'w').write(f'package {p};\npublic final class R {{\n{body}}}\n')

cfg = T + '/test-classes/com/android/tools'
os.makedirs(cfg, exist_ok=True)
open(cfg + '/test_config.properties', 'w').write(
    f'android_resource_apk={T}/resources.ap_\nandroid_merged_manifest={base}/src/main/AndroidManifest.xml\n'
    f'android_custom_package={APP}\n')
open(STAMP, 'w').close()
