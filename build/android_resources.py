#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AAR dependencies' classes on the class path,
makes every R class with Debian's aapt, and writes the resource package that Robolectric loads.

Debian's aapt is v1 and knows the framework only up to API 29, so each AAR's res is copied and
cleaned first (newer value kinds, folders above -v29 and framework names that API 29 lacks go)."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
work = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')


def framework_names():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+):', out))


def unpack_classes(aar, zf):
    for name in zf.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            tmp = os.path.join(target, 'aar-jar.tmp')
            with open(tmp, 'wb') as f:
                f.write(zf.read(name))
            with zipfile.ZipFile(tmp) as jar:
                for entry in jar.namelist():
                    if entry.endswith(('.class', '.kotlin_module')) or not (entry.endswith('/') or entry.startswith('META-INF/')):
                        jar.extract(entry, classes)
            os.remove(tmp)


def too_new(folder):
    m = re.search(r'-v(\d+)', folder)
    return m is not None and int(m.group(1)) > 29


def clean_values(text, known, macros):
    text = re.sub(r'<macro name="[^"]*">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen or (name.startswith('android:') and 'attr/' + name[8:] not in known):
                continue
            seen.add(name)
            if name.startswith('android:'):
                attr = re.sub(r'\s+format="[^"]*"', '', attr)
            lines.append(attr)
        return m.group(1) + '\n'.join(lines) + '</declare-styleable>'
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
    # style items and references to framework names that API 29 lacks
    text = re.sub(r'<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in known else '', text, flags=re.S)
    return drop_unknown_refs(text, known)


def drop_unknown_refs(text, known):
    def element(m):
        for kind, name in re.findall(r'[@?]android:(\w+)/([\w.]+)', m.group(0)):
            if kind + '/' + name not in known:
                return ''
        return m.group(0)
    return re.sub(r'<item\b[^>]*?(?:/>|>[^<]*</item>)', element, text)


def clean_xml(text, known):
    text = re.sub(r'@id/', '@+id/', text)
    def attribute(m):
        name, value = m.group(1), m.group(2)
        if 'attr/' + name not in known:
            return ''
        for kind, ref in re.findall(r'[@?]android:(\w+)/([\w.]+)', value):
            if kind + '/' + ref not in known:
                return ''
        return m.group(0)
    text = re.sub(r'\s+android:(\w+)="([^"]*)"', attribute, text)
    return text


def copy_res(src, dst, known):
    macros, fractions = {}, set()
    for values in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(values, encoding='utf-8').read(), re.S):
            macros[name] = value.strip()
        fractions.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', open(values, encoding='utf-8').read()))
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            if not name.endswith('.xml') or folder.startswith('raw'):
                shutil.copy(path, out)
                continue
            text = re.sub(r'<!--.*?-->', '', open(path, encoding='utf-8').read(), flags=re.S)
            for _ in range(3):
                for macro, value in macros.items():
                    text = text.replace('@macro/' + macro, value)
            for fraction in fractions:
                text = text.replace('@dimen/%s<' % fraction, '@fraction/%s<' % fraction)
                text = text.replace('@dimen/%s"' % fraction, '@fraction/%s"' % fraction)
            text = clean_values(text, known, macros) if folder.startswith('values') else clean_xml(text, known)
            open(out, 'w', encoding='utf-8').write(text)


def read_styleables(zf, styleables):
    """Styleable children of an AAR's R.txt, with the framework ids of its android: attributes."""
    if 'R.txt' not in zf.namelist():
        return
    arrays, children = {}, []
    for line in zf.read('R.txt').decode('utf-8').splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4 and parts[1] == 'styleable':
            if parts[0] == 'int[]':
                arrays[parts[2]] = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', parts[3])]
            else:
                children.append((parts[2], int(parts[3])))
    for field, index in children:
        owners = [name for name in arrays if field.startswith(name + '_') and index < len(arrays[name])]
        if owners:
            name = max(owners, key=len)
            child = field[len(name) + 1:]
            styleables.setdefault(name, {})[child] = arrays[name][index] if child.startswith('android_') else None


def restore_framework_attrs(styleables):
    """Puts back, in every generated R, the android: attributes newer than API 29 that the AARs'
    code indexes (aapt had to drop them); Robolectric's framework has them."""
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        for name, children in styleables.items():
            array = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % name, text)
            if not array:
                continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', array.group(1))]
            entries, missing = [], []
            for child, framework_id in children.items():
                field = re.search(r'public static final int %s_%s = (\d+);' % (name, child), text)
                if field:
                    entries.append((child, ids[int(field.group(1))]))
                elif framework_id:
                    missing.append((child, framework_id))
            if not missing or len(entries) != len(ids):
                continue
            entries = sorted(entries + missing, key=lambda e: e[1])
            index = {child: i for i, (child, _) in enumerate(entries)}
            new_array = 'public static final int[] %s = {\n            %s\n        };' % (
                name, ', '.join('0x%08x' % i for _, i in entries))
            new_array += ''.join('\n        public static final int %s_%s = %d;' % (name, c, index[c]) for c, _ in missing)
            text = text[:array.start()] + new_array + text[array.end():]
            for child, _ in entries:
                if (child, _) not in missing:
                    text = re.sub(r'(public static final int %s_%s = )\d+;' % (name, child), r'\g<1>%d;' % index[child], text)
        open(path, 'w', encoding='utf-8').write(text)


def main():
    known = framework_names()
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages, styleables = [], [], {}
    for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as zf:
            unpack_classes(aar, zf)
            read_styleables(zf, styleables)
            manifest = zf.read('AndroidManifest.xml').decode('utf-8')
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if any(n.startswith('res/') and not n.endswith('/') for n in zf.namelist()):
                raw = os.path.join(work, 'raw', name)
                for entry in zf.namelist():
                    if entry.startswith('res/'):
                        zf.extract(entry, raw)
                copy_res(os.path.join(raw, 'res'), os.path.join(work, name), known)
                res_dirs.append(os.path.join(work, name))
    shutil.rmtree(os.path.join(work, 'raw'), ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-I', FRAMEWORK, '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res'), '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(['com.melvitix.tools'] + sorted(set(packages)))]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    restore_framework_attrs(styleables)
    config = os.path.join(classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        if os.path.isdir(assets):
            f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=videodownloader.download.allhd.video\n')


main()
