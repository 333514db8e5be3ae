#!/usr/bin/env python3
"""Copies resource folders into OUT/NAME, rewritten so that Debian's aapt2 (2.19, framework-res of
API 29) links them: <macro> expanded, android: attributes and style items that API 29 lacks dropped
(in a styleable they become a local attr android_X, so the R field keeps its name), and Material
You system colours turned grey.
usage: res-prep.py framework-res.apk OUT NAME=RESDIR ..."""
import os, re, shutil, subprocess, sys

fw, out = sys.argv[1], sys.argv[2]
dump = subprocess.run(['aapt2', 'dump', 'resources', fw], capture_output=True, text=True).stdout
known = set(re.findall(r'resource 0x01\w+ (\w+/[\w.]+)', dump))
attrs = {k.split('/', 1)[1] for k in known if k.startswith('attr/')}

def fix_refs(text):
    text = re.sub(r'@android:color/system_\w+', '#FF808080', text)
    def chk(m):
        if m.group(1) + '/' + m.group(2) not in known and m.group(1) != 'id':
            print(f'res-prep: unknown @android:{m.group(1)}/{m.group(2)}', file=sys.stderr)
        return m.group(0)
    re.sub(r'@android:(\w+)/([\w.]+)', chk, text)
    return text

def values(text, defined):
    macros = dict(re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S))
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    for k, v in macros.items():
        text = text.replace('@macro/' + k, v.strip())
    def styleable_attr(m):
        name = m.group(1)
        if name in attrs:
            return m.group(0)
        local = 'android_' + name
        if local in defined:
            return f'<attr name="{local}"/>'
        defined.add(local)
        return f'<attr name="{local}" format="reference|color|dimension|float|integer|boolean|string"/>'
    text = re.sub(r'<attr\s+name="android:(\w+)"\s*(?:format="[^"]*"\s*)?/>', styleable_attr, text)
    text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in attrs else '', text)
    text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in attrs else '', text)
    return fix_refs(text)

def other(text):
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', text)
    return fix_refs(text)

for spec in sys.argv[3:]:
    name, src = spec.split('=', 1)
    dst = os.path.join(out, name)
    defined = set()
    for root, _, files in os.walk(src):
        for f in files:
            s = os.path.join(root, f)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            folder = os.path.basename(root)
            text = values(text, defined) if folder.startswith('values') else other(text)
            open(d, 'w', encoding='utf-8').write(text)
