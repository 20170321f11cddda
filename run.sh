#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher, prints the screen and writes target/screen.png.
# Usage: ./run.sh [url]
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Durl="${1:-}" -DtrimStackTrace=false
