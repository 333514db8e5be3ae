#!/usr/bin/env python3
"""Writes one R.java for each library package, holding only the symbols of that library's R.txt,
with the ids of the linked app (as the Android Gradle plugin does). A symbol that the library lists
and the app lacks gets 0.
usage: lib-r.py APP_R.txt OUTDIR PKG=LIB_R.txt ..."""
import os, re, sys

def read(path):
    syms = {}
    for line in open(path, encoding='utf-8'):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            syms[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return syms

app = read(sys.argv[1])
outdir = sys.argv[2]
done = set()
for spec in sys.argv[3:]:
    pkg, rtxt = spec.split('=', 1)
    if pkg in done or pkg == 'com.iqiyi.beat':
        continue
    done.add(pkg)
    lib = read(rtxt)
    types = {}
    for (t, n), (kind, val) in lib.items():
        if (t, n) in app:
            kind, val = app[(t, n)]
        elif kind == 'int[]':
            val = '{ }'
        else:
            val = '0'
        types.setdefault(t, []).append((kind, n, val))
    lines = [f'package {pkg};', '', 'public final class R {']
    for t in sorted(types):
        lines.append(f'  public static final class {t} {{')
        for kind, n, val in sorted(types[t], key=lambda x: x[1]):
            lines.append(f'    public static {kind} {n} = {val};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(outdir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print(f'lib-r: {len(done)} library R classes')
