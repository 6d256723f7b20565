#!/usr/bin/env python3
"""Refreshes tools/not-yet-built.txt: tries to build with the list emptied of the given files
(or of every file, with --all), and puts back each file that fails, with the first missing name.

usage: python3 tools/not-yet-built.py [--all | FILE ...]   (run from the project's root)
"""
import os, re, subprocess, sys

ROOT = os.getcwd()
LIST = "tools/not-yet-built.txt"
ERROR = re.compile(r"^\[ERROR\] (?:file://)?" + re.escape(ROOT)
                   + r"/target/staged-src/(\S+?\.(?:kt|java)):\[?(\d+)[,:](\d+)\]? ?(.*)$", re.M)
SYMBOL = re.compile(r"cannot find symbol\s*\n[^\n]*symbol:\s*(?:class|variable|method)?\s*([\w.$]+)")


def load():
    entries = {}
    for line in open(LIST):
        if line.strip():
            path, _, name = line.strip().partition(" ")
            entries[path] = name.strip()
    return entries


def save(entries):
    with open(LIST, "w") as f:
        for path in sorted(entries):
            f.write(f"{path} {entries[path]}\n")


def missing_name(path, line, message, following):
    source = open(path).read().split("\n")[line - 1]
    imported = re.match(r"\s*import\s+(?:static\s+)?([\w.]+)", source)
    if imported:
        return imported.group(1)
    found = re.search(r"Unresolved reference '([^']+)'", message) or SYMBOL.match(message + following)
    if found:
        return found.group(1)
    package = re.match(r"package (\S+) does not exist", message)
    if package:
        used = re.search(re.escape(package.group(1)) + r"\.\w+", source)
        return used.group(0) if used else package.group(1)
    found = re.search(r"'([^']+)'", message)
    return found.group(1) if found else re.sub(r"\W+", "_", message[:40]).strip("_")


entries = load()
for path in (list(entries) if sys.argv[1:] == ["--all"] else sys.argv[1:]):
    entries.pop(path, None)
save(entries)
while True:
    run = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], capture_output=True, text=True)
    out = run.stdout + run.stderr
    open("target/not-yet-built.log", "w").write(out)
    if run.returncode == 0:
        print(f"builds; {len(entries)} files not yet")
        break
    failing = {}
    for m in ERROR.finditer(out):
        path = "src/main/java/" + m.group(1)
        if not os.path.exists(path):
            path = "stubs/" + m.group(1)
        failing.setdefault(path, missing_name(path, int(m.group(2)), m.group(4), out[m.end():m.end() + 300]))
    if not failing:
        sys.exit("the build fails with no file to blame: see target/not-yet-built.log")
    entries.update(failing)
    save(entries)
    print(f"{len(failing)} more files out; {len(entries)} not yet")
