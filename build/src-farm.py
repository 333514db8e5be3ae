#!/usr/bin/env python3
"""Links every file under SRC that build-excludes.txt does not list into OUT, so that the
compilers see only the sources that build (a listed file can't be reached through a source path).
usage: src-farm.py SRC EXCLUDES OUT [SKIP_PREFIX ...]"""
import os, sys

src, excludes, out = sys.argv[1:4]
skip = tuple(sys.argv[4:])
listed = set()
for line in open(excludes, encoding='utf-8'):
    line = line.strip()
    if line and not line.startswith('#'):
        listed.add(line[len(src) + 1:] if line.startswith(src + '/') else line)
want = {}
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in listed and f.endswith(('.java', '.kt')) and not (skip and rel.startswith(skip)):
            want[rel] = os.path.abspath(os.path.join(root, f))
have = set()
for root, _, files in os.walk(out):
    for f in files:
        p = os.path.join(root, f)
        rel = os.path.relpath(p, out)
        if rel in want and os.path.islink(p) and os.readlink(p) == want[rel]:
            have.add(rel)
        else:
            os.remove(p)
for rel, target in want.items():
    if rel not in have:
        p = os.path.join(out, rel)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        os.symlink(target, p)
print(f'src-farm: {len(want)} sources, {len(listed)} listed in {excludes}')
