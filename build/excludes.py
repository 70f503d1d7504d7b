#!/usr/bin/env python3
"""The exclusion list: which files of src/main/java compile yet.

  python3 build/excludes.py --all [PATH_PREFIX]   every error of the whole tree, ignoring the list
                                                 (optionally only files under PATH_PREFIX)
  python3 build/excludes.py --update             recompute the list: the files that compile, with all
                                                 they need, leave it; a file that does not compile
                                                 (a new one not yet complete) is put on it

Runs javac and kotlinc directly (faster than Maven), on the class path of the last Maven build:
run `mvn -B -q compile` once before, so that target/ holds the AARs' classes, R and classpath.txt
(with `mvn -Dbuild.dir=DIR`, set BUILD_DIR=DIR here too).
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
KEPT = "# kept out"
LIST = os.environ.get("EXCLUDES_LIST", "build/excluded-sources.txt")   # a copy, to try an update aside
BUILD = os.environ.get("BUILD_DIR", "target")   # the Maven build folder (mvn -Dbuild.dir=...)
WORK = f"{BUILD}/excludes/{os.getpid()}"
M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "1.9.25"


def kotlinc_classpath():
    jars = [f"org/jetbrains/kotlin/kotlin-compiler/{KOTLIN}/kotlin-compiler-{KOTLIN}.jar",
            f"org/jetbrains/kotlin/kotlin-stdlib/{KOTLIN}/kotlin-stdlib-{KOTLIN}.jar",
            f"org/jetbrains/kotlin/kotlin-script-runtime/{KOTLIN}/kotlin-script-runtime-{KOTLIN}.jar",
            "org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar",
            "org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
            "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.5.0/kotlinx-coroutines-core-jvm-1.5.0.jar",
            "org/jetbrains/annotations/13.0/annotations-13.0.jar"]
    return ":".join(os.path.join(M2, j) for j in jars)


def sources(root, ext):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(ext)]
    return sorted(out)


def errors_by_file(output):
    """{path: [error lines]} from javac or kotlinc output."""
    errs = {}
    last = None
    for line in output.splitlines():
        if last and line.strip().startswith(("symbol:", "location:")):
            last[-1] += "  [" + " ".join(line.split()) + "]"
            continue
        m = re.match(r"^(?:error: )?(/?[^:\s]+\.(?:java|kt)):(\d+):(?:\d+:)? error: (.*)$", line) \
            or re.match(r"^(/?[^:\s]+\.(?:java|kt)):(\d+):\d+: error: (.*)$", line)
        if m:
            path = os.path.relpath(m.group(1), ROOT) if m.group(1).startswith("/") else m.group(1)
            last = errs.setdefault(path, [])
            last.append(f"{path}:{m.group(2)}: {m.group(3)}")
    return errs


def run(cmd, argfile_items):
    with tempfile.NamedTemporaryFile("w", suffix=".args", delete=False, dir=WORK) as f:
        f.write("\n".join('"%s"' % a.replace("\\", "\\\\") for a in argfile_items))
    p = subprocess.run(cmd + ["@" + f.name], capture_output=True, text=True)
    os.unlink(f.name)
    return p.returncode, p.stdout + p.stderr


def compile_kotlin(kt, java, cp):
    out = f"{WORK}/kotlin"
    subprocess.run(["rm", "-rf", out])
    if not kt:
        os.makedirs(out, exist_ok=True)
        return {}, ""
    code, text = run(["java", "-Xmx3g", "-cp", kotlinc_classpath(),
                      "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler"],
                     ["-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-d", out, "-cp", cp] + kt + java)
    errs = errors_by_file(text)
    if code != 0 and not errs:
        sys.exit("kotlinc failed:\n" + text[-5000:])
    return errs, text


def compile_java(java, cp):
    out = f"{WORK}/java"
    subprocess.run(["rm", "-rf", out])
    os.makedirs(out)
    code, text = run(["javac", "-J-Xmx3g"],
                     ["-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "1000000",
                      "-implicit:none", "-d", out, "-cp", cp] + java)
    errs = errors_by_file(text)
    if code != 0 and not errs:
        sys.exit("javac failed:\n" + text[-5000:])
    return errs


def main():
    try:
        report()
    finally:
        subprocess.run(["rm", "-rf", WORK])


def report():
    mode = sys.argv[1] if len(sys.argv) > 1 else ""
    if mode not in ("--all", "--update"):
        sys.exit(__doc__)
    if not os.path.exists(f"{BUILD}/classpath.txt"):
        sys.exit("run `mvn -B -q compile` first")
    os.makedirs(WORK, exist_ok=True)
    cp = open(f"{BUILD}/classpath.txt").read().strip() + f":{BUILD}/aar-classes"
    tree = sources("src/main/java", ".java") + sources("src/main/java", ".kt")
    fixed = sources("stubs", ".java") + sources("stubs", ".kt") + sources(f"{BUILD}/generated-sources/r", ".java")
    lines = [l.strip() for l in open(LIST)] if os.path.exists(LIST) else []
    # after the line "# kept out": extra copies of a class that stands more than once, never compiled
    cut = lines.index(KEPT) if KEPT in lines else len(lines)
    listed = [l for l in lines[:cut] if l and not l.startswith("#")]
    kept = [l for l in lines[cut + 1:] if l and not l.startswith("#")]
    excluded = set(kept)
    first = {}
    rounds = 0
    while True:
        rounds += 1
        kt = [f for f in tree if f.endswith(".kt") and f not in excluded] + [f for f in fixed if f.endswith(".kt")]
        java = [f for f in tree if f.endswith(".java") and f not in excluded] + [f for f in fixed if f.endswith(".java")]
        kerrs, text = compile_kotlin(kt, java, cp)
        for f, e in kerrs.items():
            first.setdefault(f, e)
        bad = {f for f in kerrs if f in tree and f.endswith(".kt")}
        if any(f not in tree for f in kerrs if f.endswith(".kt")):
            print("\n".join(e for f in kerrs if f not in tree for e in kerrs[f]))
            if mode == "--update":
                sys.exit("errors in stubs/ or generated files: mend them first")
        if bad:
            excluded |= bad
            print(f"round {rounds}: kotlin, {len(bad)} files excluded", file=sys.stderr)
            continue
        jerrs = compile_java(java, cp + f":{WORK}/kotlin")
        for f, e in jerrs.items():
            first.setdefault(f, e)
        if any(f not in tree for f in jerrs):
            print("\n".join(e for f in jerrs if f not in tree for e in jerrs[f]))
            if mode == "--update":
                sys.exit("errors in stubs/ or generated files: mend them first")
        bad = {f for f in jerrs if f in tree}
        print(f"round {rounds}: java, {len(bad)} files excluded", file=sys.stderr)
        if mode == "--all" or not bad:
            break
        excluded |= bad
    if mode == "--all":
        prefix = sys.argv[2] if len(sys.argv) > 2 else ""
        shown = {f: e for f, e in first.items() if f.startswith(prefix)}
        for f in sorted(shown):
            print("\n".join(shown[f]))
        print(f"{len(shown)} files with errors{' under ' + prefix if prefix else ''} "
              f"({sum(len(e) for e in shown.values())} errors)", file=sys.stderr)
        return
    # a file leaves the list when it compiles with all it needs
    new = sorted(f for f in listed if f in excluded)
    grown = sorted(f for f in excluded if f not in listed and f not in kept)
    with open(LIST, "w") as out:
        out.write("".join(f + "\n" for f in sorted(new + grown)))
        out.write(KEPT + "\n" + "".join(f + "\n" for f in kept))
    print(f"{len(listed) - len(new)} files left the list; {len(new)} remain", file=sys.stderr)
    if grown:
        print("these files were not on the list but do not compile; listed now (mend them):\n  "
              + "\n  ".join(grown), file=sys.stderr)


if __name__ == "__main__":
    main()
