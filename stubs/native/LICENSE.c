/*
 * Stand-in for the upgrade center's native library, libLICENSE.so, which UpgradeActivity loads before it
 * opens and which no registry serves. It holds no code: nothing is licensed here. The licence queries of
 * the upgrade center go to the stand-in server, which refuses them. Built by pom.xml (gcc) into
 * target/native, the JVMs' java.library.path.
 */
