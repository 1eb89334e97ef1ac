#!/bin/sh
# Unpacks one AAR ($1) into $2/<name>; aapt 1 reads <id name="x"/> only as <item type="id" name="x"/>.
d="$2/$(basename "$1" .aar)"
[ -d "$d" ] && exit 0
mkdir -p "$d" && cd "$d" && jar xf "$1" || exit 1
[ -f res/values/values.xml ] && sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' res/values/values.xml
exit 0
