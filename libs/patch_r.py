#!/usr/bin/env python3
"""Put framework attrs that aapt (v1, API 29 framework) could not resolve back into the styleable arrays
of every generated R.java: insert the id in sorted order, renumber the index fields, add S_android_<attr>.
usage: patch_r.py stripped-attrs.json GEN_DIR"""
import json, os, re, sys
meta = json.load(open(sys.argv[1])); attrs = meta['attrs']
for root, _, files in os.walk(sys.argv[2]):
    for f in files:
        if f != 'R.java': continue
        path = os.path.join(root, f); s = open(path).read()
        for sty, names in meta['styleables'].items():
            m = re.search(r'(public static final int\[\] %s = \{)(.*?)(\};)' % re.escape(sty), s, re.S)
            if not m: continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
            old = list(ids)
            for n in names: ids.append(attrs[n])
            ids = sorted(set(ids))
            remap = {i: ids.index(v) for i, v in enumerate(old)}
            s = s[:m.start()] + m.group(1) + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + m.group(3) + s[m.end():]
            def fix_idx(fm):
                return '%s%d;' % (fm.group(1), remap[int(fm.group(2))])
            s = re.sub(r'(public static (?:final )?int %s_[A-Za-z0-9_]+ ?= ?)(\d+);' % re.escape(sty), fix_idx, s)
            decl = ''.join('        public static final int %s_android_%s = %d;\n' % (sty, n, ids.index(attrs[n])) for n in names)
            s = s.replace(m.group(1), decl + '        ' + m.group(1).lstrip(), 1) if False else re.sub(r'(\n\s*)(public static final int\[\] %s = \{)' % re.escape(sty), lambda mm: '\n' + decl.rstrip('\n') + mm.group(1) + mm.group(2), s, count=1)
        open(path, 'w').write(s)
