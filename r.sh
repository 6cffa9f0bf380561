# Unpacks the AARs that the build copied, puts their classes on the class path, and has aapt make R
# for the app and each library package, and the resource apk that Robolectric reads.
set -e
cd target
S= A= P=
for a in dependency/*.aar; do
d=${a%.aar}
unzip -qo $a -d $d
unzip -qo $d/classes.jar -d classes
[ -d $d/res ] && S="$S -S $d/res"
[ -d $d/assets ] && A="$A -A $d/assets"
P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages ${P#:} -F r.apk $A
javac -nowarn -d classes `find r -name '*.java'`
