#!/usr/bin/env python3
"""Resolve an Android dependency graph the way Gradle would (highest requested version wins,
types taken from each POM's <packaging>) using only POMs fetched through `mvn dependency:get`,
then print a flat <dependencies> block: every AAR with type aar and exclusions *, every jar
as a plain dependency (Maven resolves a jar's own jar deps). Usage: aarlock.py g:a:v ... > lock.xml"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
DESCEND_GROUPS = ('androidx.', 'com.google.android', 'com.google.dagger', 'com.google.accompanist', 'org.jetbrains.kotlinx', 'org.jetbrains.kotlin', 'org.jetbrains.compose', 'com.google.firebase', 'com.google.android.gms')

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else: out.append((1 if p in ('rc', 'beta', 'alpha') or re.match(r'(alpha|beta|rc)\d*', p) else 3, 0, p))
    return out

def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch(gav):
    g, a, v = gav
    p = pom_path(g, a, v)
    if os.path.exists(p): return gav, True
    r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       capture_output=True, text=True, cwd='/')
    return gav, os.path.exists(p)

def txt(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def parse(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'pom.version': v, 'version': v}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = txt(root, 'packaging') or 'jar'
    cons = []   # Gradle dependency constraints are published as <dependencyManagement> entries
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None and dm.find(NS + 'dependencies') is not None:
        for d in dm.find(NS + 'dependencies').findall(NS + 'dependency'):
            if (txt(d, 'scope') or '') == 'import': continue
            cv = sub(txt(d, 'version'))
            if cv and cv != 'unspecified':
                cons.append((sub(txt(d, 'groupId')), sub(txt(d, 'artifactId')), cv.strip('[]()').split(',')[0].strip()))
    deps = []
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            scope = txt(d, 'scope') or 'compile'
            if scope in ('test', 'provided', 'system', 'import') or txt(d, 'optional') == 'true': continue
            dv = sub(txt(d, 'version'))
            if not dv or dv == 'unspecified': continue
            dv = dv.strip('[]()').split(',')[0].strip()
            deps.append((sub(txt(d, 'groupId')), sub(txt(d, 'artifactId')), dv, txt(d, 'type') or 'jar'))
    # Kotlin-multiplatform root module: its POM points at the platform artifact (-android / -jvm)
    if any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _, _ in deps):
        packaging = 'pom'
    return packaging, deps, cons

def main(roots):
    sel = {}      # (g,a) -> version
    for r in roots:
        g, a, v = r.split(':'); sel[(g, a)] = v
    pinned = set(sel)
    info = {}
    floors = {}   # constraints seen so far: (g,a) -> minimum version
    changed = True
    while True:
        todo = [(g, a, v) for (g, a), v in sel.items() if (g, a, v) not in info]
        if not todo and not changed: break
        with ThreadPoolExecutor(4) as ex:
            for gav, ok in ex.map(fetch, todo):
                if not ok:
                    sys.stderr.write(f'NOT SERVED: {":".join(gav)}\n'); info[gav] = ('missing', [], [])
                else:
                    info[gav] = parse(*gav)
        # recompute reachability from roots with current selection
        newsel = {k: sel[k] for k in pinned}
        stack = list(pinned); seen = set(); allcons = []
        while stack:
            ga = stack.pop()
            if ga in seen: continue
            seen.add(ga)
            gav = (ga[0], ga[1], newsel[ga])
            if gav not in info:
                continue
            packaging, deps, cons = info[gav]
            for cg, ca, cv in cons:
                if (cg, ca) not in floors or vkey(cv) > vkey(floors[(cg, ca)]): floors[(cg, ca)] = cv
            if packaging not in ('aar', 'pom') and not ga[0].startswith(DESCEND_GROUPS): continue
            for g, a, v, t in deps:
                k = (g, a)
                if k in pinned: 
                    if k not in seen: stack.append(k)
                    continue
                if k in floors and vkey(floors[k]) > vkey(v): v = floors[k]
                if k not in newsel or vkey(v) > vkey(newsel[k]):
                    newsel[k] = v; seen.discard(k)
                if k not in seen: stack.append(k)
        changed = newsel != sel
        sel = newsel
    print('<!-- generated by tools/aarlock.py from: ' + ' '.join(roots) + ' -->')
    for (g, a), v in sorted(sel.items()):
        packaging = info.get((g, a, v), ('missing',))[0]
        if packaging == 'pom': continue          # KMP root / BOM: its platform artifact is listed separately
        if packaging == 'missing':
            print(f'<!-- NOT SERVED {g}:{a}:{v} -->'); continue
        if packaging == 'aar':
            print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        elif g.startswith(DESCEND_GROUPS):   # its deps are already in this flat list
            print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        else:
            print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')
main(sys.argv[1:])
