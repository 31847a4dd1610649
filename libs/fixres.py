#!/usr/bin/env python3
"""Copy each AAR's res/ to OUT/<aar>/res rewriting aapt2-only syntax so that aapt (v1) accepts it:
<id name=x/> -> <item type="id" name=x/>; <macro> definitions inlined at their @macro/ uses;
duplicate <attr> entries inside one <declare-styleable> dropped; res dirs above MAXV dropped.
usage: fixres.py AARS_DIR OUT_DIR"""
import os, re, shutil, sys
aars, out = sys.argv[1], sys.argv[2]
MAXV = int(os.environ.get('AAPT_MAX_V', '30'))   # framework-res.apk from Debian is API 29
ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID2_RE = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
STY_RE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR_RE = re.compile(r'<attr\s+name="([^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)
def qual_ok(dirname):
    m = re.search(r'-v(\d+)$', dirname)
    return not m or int(m.group(1)) <= MAXV
# framework attrs newer than Debian's framework-res (API 29): real ids from android-all 35 (android.R.attr)
NEWER_ATTRS = {'lStar': 0x01010647}
stripped = {}   # styleable -> [attr names] removed here, put back into R.java by patch_r.py
macros = {}
for a in sorted(os.listdir(aars)):
    res = os.path.join(aars, a, 'res')
    if not os.path.isdir(res): continue
    for vd in os.listdir(res):
        if vd.startswith('values'):
            for f in os.listdir(os.path.join(res, vd)):
                for n, v in MACRO_RE.findall(open(os.path.join(res, vd, f), encoding='utf-8').read()):
                    macros[n] = v.strip()
def fix_values(s):
    s = ID_RE.sub(r'<item type="id" name="\1"/>', s)
    s = ID2_RE.sub(r'<item type="id" name="\1"/>', s)
    s = MACRO_RE.sub('', s)
    for _ in range(5):
        s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    def dedupe(m):
        seen = set()
        def one(am):
            if am.group(1) in seen: return ''
            seen.add(am.group(1)); return am.group(0)
        body = ATTR_RE.sub(one, m.group(2))
        name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
        for na in NEWER_ATTRS:
            body, n = re.subn(r'<attr\s+name="android:%s"[^>]*/>' % na, '', body)
            if n: stripped.setdefault(name, []).append(na)
        return m.group(1) + body + m.group(3)
    s = STY_RE.sub(dedupe, s)
    # aapt2 accepts a fraction in <dimen>; aapt (v1) wants an <item format="fraction">
    s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    # a framework attr re-declared with a format inside a styleable is an error for aapt (v1)
    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', s)
    s = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', s)
    return s
def fix_other(s):
    # aapt2 creates ids on first use; aapt (v1) wants @+id where an id is not declared elsewhere
    s = s.replace('"@id/', '"@+id/')
    for _ in range(5):
        s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    return s
for a in sorted(os.listdir(aars)):
    res = os.path.join(aars, a, 'res')
    if not os.path.isdir(res) or not os.listdir(res): continue
    dst = os.path.join(out, a, 'res')
    shutil.rmtree(dst, ignore_errors=True)
    for vd in os.listdir(res):
        if not qual_ok(vd): continue
        os.makedirs(os.path.join(dst, vd), exist_ok=True)
        for f in os.listdir(os.path.join(res, vd)):
            src = os.path.join(res, vd, f)
            if vd.startswith('values') and f.endswith('.xml'):
                open(os.path.join(dst, vd, f), 'w', encoding='utf-8').write(fix_values(open(src, encoding='utf-8').read()))
            elif f.endswith('.xml'):
                open(os.path.join(dst, vd, f), 'w', encoding='utf-8').write(fix_other(open(src, encoding='utf-8').read()))
            else:
                shutil.copy(src, os.path.join(dst, vd, f))
    shutil.copy(os.path.join(aars, a, 'AndroidManifest.xml'), os.path.join(out, a, 'AndroidManifest.xml'))

import json
json.dump({'attrs': NEWER_ATTRS, 'styleables': {k: sorted(set(v)) for k, v in stripped.items()}}, open(os.path.join(out, 'stripped-attrs.json'), 'w'))
