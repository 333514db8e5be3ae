#!/usr/bin/env python3
"""Finds the first-commit sources that compile: compiles the candidates with kotlinc and javac
(outside Maven, so no stale class is seen), drops each file that has an error, and repeats until
both compile clean. Prints the files that drop, with their first error, and writes them to OUT.
Needs one `mvn -q compile` first (for R, the AAR classes and the class path).
usage: fixpoint.py [--keep-listed] [--out FILE] [--sources LIST]
  --write: rewrite build-excludes.txt from the result, grouped by the kind of first error
  --sources LIST: the candidate files, one a line (default: every file under src/main/java that
  build-excludes.txt does not list under a '# keep out' heading)."""
import argparse, glob, os, re, shutil, subprocess, sys, tempfile

ap = argparse.ArgumentParser()
ap.add_argument('--out', default='target/fixpoint-failed.txt')
ap.add_argument('--sources')
ap.add_argument('--tests-only', action='store_true', help='only the tests, against the last run\'s output')
ap.add_argument('--try', dest='tryfile', help='only the files in this list (one a line) and those not listed in build-excludes.txt are candidates; the other listed files stay listed')
ap.add_argument('--write', action='store_true', help='rewrite build-excludes.txt from the result (keep-out sections stay)')
a = ap.parse_args()
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
W = 'target/fixpoint'
os.makedirs(W, exist_ok=True)

def sh(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)

if os.path.exists(f'{W}/cp.txt') and os.path.getmtime(f'{W}/cp.txt') < os.path.getmtime('pom.xml'):
    os.remove(f'{W}/cp.txt')   # the pom changed: the saved class path is stale
if not os.path.exists(f'{W}/cp.txt'):
    sh(['mvn', '-q', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={W}/cp.txt',
        '-DincludeScope=compile', '-DexcludeTypes=aar'])
cp = open(f'{W}/cp.txt').read().strip().split(':')
cp += sorted(glob.glob('target/aar/main/*/classes.jar')) + sorted(glob.glob('target/aar/main/*/libs/*.jar'))
if not os.path.exists(f'{W}/kc.txt'):
    d = tempfile.mkdtemp()
    open(f'{d}/pom.xml', 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>x</groupId><artifactId>kc</artifactId><version>1</version><dependencies><dependency>'
        '<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>'
        '<version>1.9.21</version></dependency></dependencies></project>')
    sh(['mvn', '-q', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={os.path.abspath(W)}/kc.txt'], cwd=d)
kc = open(f'{W}/kc.txt').read().strip()

extra = [p for p in ['target/generated-sources/r', 'target/stubs-included'] if os.path.isdir(p)]
def files_under(d, exts=('.java', '.kt')):
    return [os.path.join(r, f) for r, _, fs in os.walk(d) for f in fs if f.endswith(exts)]
extra_files = [f for d in extra for f in files_under(d)]

if a.sources:
    cand = [l.strip() for l in open(a.sources) if l.strip() and not l.startswith('#')]
else:
    keep_out, section = set(), ''
    for line in open('build-excludes.txt'):
        line = line.rstrip('\n')
        if line.startswith('#'):
            section = line.lower()
        elif line.strip() and section.lower().startswith(('# keep out', '# hold')):
            keep_out.add(line.strip())
    cand = sorted(f for f in files_under('src/main/java') if f not in keep_out)
cand = set(cand)
failed = {}
if a.tryfile:
    tried, section = {l.strip() for l in open(a.tryfile) if l.strip() and not l.startswith('#')}, ''
    for line in open('build-excludes.txt'):
        line = line.strip()
        if line.startswith('#'):
            section = line
        elif line and line in cand and line not in tried:
            cand.discard(line)
            failed[line] = ('package (listed)' if 'imports a package' in section else
                            'cannot find symbol (listed)' if 'uses a class' in section else 'listed')

def run_kotlin():
    kts = sorted(f for f in cand if f.endswith('.kt'))
    if not kts:
        return {}
    javas = sorted(f for f in cand if f.endswith('.java'))
    argf = f'{W}/kt-args.txt'
    with open(argf, 'w') as o:
        o.write('-d\n' + W + '/kt-out\n-jvm-target\n17\n-no-stdlib\n-no-reflect\n-nowarn\n')
        o.write('-Xnullability-annotations=@android.annotation:warn\n')
        o.write('-classpath\n' + ':'.join(cp) + '\n')
        for f in kts + javas + extra_files:
            o.write(f + '\n')
    shutil.rmtree(W + '/kt-out', ignore_errors=True)  # no stale class of a dropped file may stay visible
    r = sh(['java', '-Xmx6g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argf])
    errs = {}
    for m in re.finditer(r'^(?:e: (?:file://)?)?(\S+?\.kt):(\d+):\d+:? (?:error: )?(.*)$', r.stdout + r.stderr, re.M):
        rel = os.path.relpath(m.group(1))
        errs.setdefault(rel, f'{m.group(2)}: {m.group(3)}')
    if r.returncode and not errs:
        # a class whose supertype cannot be resolved is named without its file: find the file
        for m in re.finditer(r'^\s+class ([\w.$]+), unresolved supertypes: (.*)$', r.stdout + r.stderr, re.M):
            bits = m.group(1).replace('$', '.').split('.')
            simple = next((b for b in bits if b[:1].isupper()), bits[-1])
            pkg = '.'.join(bits[:bits.index(simple)])
            for f in kts:
                t = open(f, encoding='utf-8', errors='replace').read()
                if re.search(r'^package\s+' + re.escape(pkg) + r'\s*$', t, re.M) and \
                        re.search(r'\b(class|interface|object)\s+' + re.escape(simple) + r'\b', t):
                    errs.setdefault(f, f'0: unresolved supertypes: {m.group(2)}')
    if r.returncode and not errs:
        sys.exit('kotlinc failed without a file error:\n' + (r.stdout + r.stderr)[-3000:])
    return errs

def run_javac():
    javas = sorted(f for f in cand if f.endswith('.java'))
    argf = f'{W}/java-args.txt'
    with open(argf, 'w') as o:
        o.write('-d\n' + W + '/java-out\n--release\n17\n-nowarn\n-Xmaxerrs\n1000000\n-XDshould-stop.ifError=FLOW\n')
        o.write('-encoding\nUTF-8\n-implicit:none\n-sourcepath\n' + W + '/none\n')
        lombok = [p for p in cp if '/lombok/' in p]
        o.write('-processorpath\n' + ':'.join(lombok) + '\n' if lombok else '-proc:none\n')
        o.write('-classpath\n' + ':'.join(cp + [W + '/kt-out']) + '\n')
        for f in javas + [f for f in extra_files if f.endswith('.java')]:
            o.write(f + '\n')
    shutil.rmtree(W + '/java-out', ignore_errors=True)
    r = sh(['javac', '-J-Xmx6g', '@' + argf])
    errs = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stdout + r.stderr, re.M):
        rel = os.path.relpath(m.group(1))
        errs.setdefault(rel, f'{m.group(2)}: {m.group(3)}')
    if r.returncode and not errs:
        sys.exit('javac failed without a file error:\n' + (r.stdout + r.stderr)[-3000:])
    return errs

rnd = 0
if a.tests_only:
    for line in open(a.out):
        f, m = line.rstrip('\n').split('\t', 1)
        if not f.startswith('src/test/'):
            failed[f] = m
while not a.tests_only:
    rnd += 1
    while True:
        e = run_kotlin()
        bad = {f: m for f, m in e.items() if f in cand}
        other = {f: m for f, m in e.items() if f not in cand}
        if other:
            sys.exit('errors outside the candidates: ' + repr(list(other.items())[:5]))
        print(f'round {rnd} kotlin: {len(bad)} failing', flush=True)
        if not bad: break
        failed.update(bad); cand -= set(bad)
    e = run_javac()
    bad = {f: m for f, m in e.items() if f in cand}
    other = {f: m for f, m in e.items() if f not in cand}
    if other:
        sys.exit('errors outside the candidates: ' + repr(list(other.items())[:5]))
    print(f'round {rnd} javac: {len(bad)} failing, {len(cand)} candidates', flush=True)
    if not bad: break
    failed.update(bad); cand -= set(bad)

# the tests: each must compile against what builds (a test whose subject is listed waits with it)
if os.path.exists(f'{W}/test-cp.txt') and os.path.getmtime(f'{W}/test-cp.txt') < os.path.getmtime('pom.xml'):
    os.remove(f'{W}/test-cp.txt')
if not os.path.exists(f'{W}/test-cp.txt'):
    sh(['mvn', '-q', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={W}/test-cp.txt',
        '-DincludeScope=test', '-DexcludeTypes=aar'])
tcp = open(f'{W}/test-cp.txt').read().strip().split(':') + cp + sorted(glob.glob('target/aar/test/*/classes.jar'))
tests = set(files_under('src/test/java', ('.java',)))
server = files_under('stubs/server', ('.java',))
while tests:
    argf = f'{W}/test-args.txt'
    with open(argf, 'w') as o:
        o.write('-d\n' + W + '/test-out\n--release\n17\n-nowarn\n-Xmaxerrs\n100000\n-XDshould-stop.ifError=FLOW\n')
        o.write('-encoding\nUTF-8\n-implicit:none\n-proc:none\n-sourcepath\n' + W + '/none\n')
        o.write('-classpath\n' + ':'.join([W + '/java-out', W + '/kt-out'] + tcp) + '\n')
        for f in sorted(tests) + server:
            o.write(f + '\n')
    r = sh(['javac', '-J-Xmx4g', '@' + argf])
    bad = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stdout + r.stderr, re.M):
        rel = os.path.relpath(m.group(1))
        if rel in tests:
            bad.setdefault(rel, f'{m.group(2)}: {m.group(3)}')
    if r.returncode and not bad:
        sys.exit('test javac failed outside the tests:\n' + (r.stdout + r.stderr)[-3000:])
    print(f'tests: {len(bad)} failing of {len(tests)}', flush=True)
    if not bad:
        break
    failed.update(bad); tests -= set(bad)

with open(a.out, 'w') as o:
    for f in sorted(failed):
        o.write(f'{f}\t{failed[f]}\n')
print(f'compiles: {len(cand)}; fails: {len(failed)} (listed in {a.out})')

if a.write:
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
    original = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'],
                                  capture_output=True, text=True).stdout.split())
    keep, section, head = [], '', []
    for line in open('build-excludes.txt'):
        line = line.rstrip('\n')
        if line.startswith('#'):
            section = line
        if section.lower().startswith(('# keep out', '# hold')):
            keep.append(line)
    groups = {}
    for f, msg in failed.items():
        msg = re.sub(r'^\d+: ', '', msg)
        if f.startswith('src/test/'):
            g = 'test'
        elif f not in original:
            g = 'new'
        elif msg.startswith('package '):
            g = 'pkg'
        elif msg.startswith(('cannot find symbol', 'unresolved reference', 'cannot access')):
            g = 'sym'
        else:
            g = 'other'
        groups.setdefault(g, []).append(f)
    heads = {'pkg': '# not yet built: imports a package that no file holds (a missing class, or an outside library under a shrunk name)',
             'sym': '# not yet built: uses a class or member that is missing, or a file listed here',
             'other': '# not yet built: other compile errors (wrong types, a member called in another form)',
             'new': '# not yet built, added since the first commit: waits for a class listed here or still missing',
             'test': '# tests that wait for their subject (a file listed here) to build'}
    with open('build-excludes.txt', 'w') as o:
        o.write('# First-commit sources that are not in the build yet, one path a line, under the reason.\n'
                '# python3 build/fixpoint.py --write finds which compile; the list only shrinks.\n')
        for g in ['pkg', 'sym', 'other', 'new', 'test']:
            if groups.get(g):
                o.write('\n' + heads[g] + '\n' + ''.join(f + '\n' for f in sorted(groups[g])))
        if keep:
            o.write('\n' + '\n'.join(keep) + '\n')
    print('build-excludes.txt written')
