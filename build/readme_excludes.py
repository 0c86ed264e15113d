#!/usr/bin/env python3
"""Rewrites README.md's list of files still outside the build from pom.xml's compiler excludes."""
import re

pom = open("pom.xml").read()
excl = [e for e in re.findall(r"<exclude>([^<]+)</exclude>", pom)
        if e not in ("com/ralvivo/labelprinter/R.java", "**/EditActivity.*.java")]
groups = {}
for e in excl:
    key = "/".join(e.split("/")[:-1])
    groups.setdefault(key, []).append(e.split("/")[-1][:-5])
lines = [f"- `{k}/`: " + ", ".join(sorted(v)) for k, v in sorted(groups.items())]
readme = open("README.md").read()
start, end = "<!-- excluded:start -->", "<!-- excluded:end -->"
body = f"{start}\n{len(excl)} files:\n\n" + "\n".join(lines) + f"\n{end}"
readme = re.sub(re.escape(start) + ".*?" + re.escape(end), lambda m: body, readme, flags=re.S)
open("README.md", "w").write(readme)
