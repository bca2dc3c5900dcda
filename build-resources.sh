#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class paths and
# makes R and target/resources.ap_ (resources, manifest and assets) with Debian's aapt.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt or framework-res.apk missing: run 'apt-get install -y aapt android-framework-res'" >&2
  exit 1
fi
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # $1 = folder of copied AARs, $2 = where their classes go
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while read -r aar; do
    dir="$t/aar/${aar#"$1"/}"
    dir="${dir%.aar}"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$dir"
  done
}
res_args=(); packages=()
while read -r dir; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < <(unpack "$t/aars" "$t/classes")
unpack "$t/test-aars" "$t/test-classes" >/dev/null
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
