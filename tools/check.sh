#!/usr/bin/env bash
# Compile check outside Maven, in a private temp dir (several may run at once).
#   check.sh [FILTER...]  compile src/main/java + stubs/ (not stubs/server) against android-all, the served
#                         libraries and an R made by aapt from the current resources; print the errors of the
#                         files whose path holds a FILTER (all if none), then a count per file
#   check.sh --res        run aapt on the resources only
#   check.sh --stage      find the files that don't compile yet (repeating until the rest compiles) and write
#                         them as the compiler's excludes between the staged markers of pom.xml
# Needs one `mvn generate-sources` first (target/aar, target/cp.txt).
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$top"
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
work=$(mktemp -d /tmp/reader-check.XXXXXX)
trap 'rm -rf "$work"' EXIT

res_args=(-S src/main/res)
pkgs=()
for d in target/aar/main/*/ stubs/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "${d%/}/res")
  case "$d" in stubs/*) [ -f "$d/AndroidManifest.xml" ] &&
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)");; esac
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=':'; echo "${pkgs[*]}")")
mkdir -p "$work/r" "$work/out"
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk "${extra[@]}" -J "$work/r" > "$work/aapt.log" 2>&1; then
  cat "$work/aapt.log"; echo "aapt failed"; exit 1
fi
rm -f "$work/r/cn/dalmevo/reader/Manifest.java"  # the first commit keeps its own
if [ "${1:-}" = "--res" ]; then cat "$work/aapt.log"; echo "resources ok"; exit 0; fi

cp="$(cat target/cp.txt)"
for j in target/aar/main/*/classes.jar target/aar/main/*/libs/*.jar; do [ -f "$j" ] && cp="$cp:$j"; done
find src/main/java stubs -name '*.java' -not -path 'stubs/server/*' | sort > "$work/all.txt"
find "$work/r" -name '*.java' > "$work/r.txt"

compile() { # $1 = list of sources; errors to $work/err.txt
  javac --release 8 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d "$work/out" -cp "$cp" \
    @"$1" @"$work/r.txt" > "$work/err.txt" 2>&1
}
bad_files() { grep -oE '^[^ :]+\.java:[0-9]+: error' "$work/err.txt" | cut -d: -f1 | sort -u; }

if [ "${1:-}" = "--stage" ]; then
  cp "$work/all.txt" "$work/ok.txt"; : > "$work/bad.txt"
  while true; do
    compile "$work/ok.txt" && break
    bad_files > "$work/new.txt"
    [ -s "$work/new.txt" ] || { cat "$work/err.txt"; exit 1; }
    cat "$work/new.txt" >> "$work/bad.txt"
    grep -vxF -f "$work/new.txt" "$work/ok.txt" > "$work/ok2.txt"; mv "$work/ok2.txt" "$work/ok.txt"
    echo "staged out $(wc -l < "$work/new.txt") more"
  done
  python3 - "$work/bad.txt" <<'EOF'
import sys, re
bad = sorted(set(l.strip() for l in open(sys.argv[1]) if l.strip()))
lines = []
for b in bad:
    p = b[len('src/main/java/'):] if b.startswith('src/main/java/') else b[len('stubs/'):]
    lines.append('            <exclude>%s</exclude>' % p)
s = open('pom.xml').read()
a = s.index('<!-- staged:begin -->\n') + len('<!-- staged:begin -->\n')
b = s.index('            <!-- staged:end -->')
open('pom.xml', 'w').write(s[:a] + ''.join(l + '\n' for l in lines) + s[b:])
print('staged out: %d files' % len(bad))
EOF
  echo "compiles: $(wc -l < "$work/ok.txt") of $(wc -l < "$work/all.txt") files"
  exit 0
fi

compile "$work/all.txt" && { echo "no errors"; exit 0; }
python3 - "$work/err.txt" "$@" <<'EOF'
import sys, re, collections
err, filters = sys.argv[1], sys.argv[2:]
blocks, cur = [], None
for line in open(err, errors='replace'):
    m = re.match(r'^(\S+\.java):\d+: error', line)
    if m:
        cur = [m.group(1), line]; blocks.append(cur)
    elif cur is not None and not re.match(r'^\d+ errors?$', line.strip()):
        cur.append(line)
count = collections.Counter(b[0] for b in blocks)
for b in blocks:
    if not filters or any(f in b[0] for f in filters):
        sys.stdout.write(''.join(b[1:]))
print('--- errors per file' + (' (matching filters)' if filters else '') + ':')
for f, n in sorted(count.items()):
    if not filters or any(x in f for x in filters):
        print('%5d %s' % (n, f))
print('total: %d errors in %d files' % (sum(count.values()), len(count)))
EOF
