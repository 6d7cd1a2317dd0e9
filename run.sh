#!/bin/bash
# Starts the radio host stand-in on 127.0.0.1:8090, waits for its port, then m3gPlayer in MicroEmulator's window.
cd "$(dirname "$0")"
[ -f target/classpath.txt ] && [ -d target/classes ] || mvn -B -q -DskipTests package || exit 1
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stub.RadioHostServer 8090 stubs/stations.txt target/accounts.txt &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
until (echo > /dev/tcp/127.0.0.1/8090) 2>/dev/null; do sleep 0.2; done
java -cp "$CP" org.microemu.app.Main --appclassloader system --rms file --propertiesjad m3gPlayer.jad com.lannelor.player.m3gPlayer
