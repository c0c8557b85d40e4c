package standin.vci;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/**
 * Stand-in for the diagnostic device's file service: the SSH server (SFTP) that a Wi-Fi VCI takes its
 * firmware packages over, here Apache MINA SSHD on the loopback address. Its user root signs in; the files
 * sent are kept under root, the device's "/" (its update folder /app/update is there from the start).
 */
public class VciFileService implements Closeable {
    public final Path root;
    public final SshServer server = SshServer.setUpDefaultServer();

    /** Listens on the port (0 takes a free one, see getPort) and keeps the files under root. */
    public VciFileService(int port, Path root) throws IOException {
        this.root = root;
        Files.createDirectories(root.resolve("app/update"));
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "root".equals(user));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    @Override
    public void close() throws IOException {
        server.stop();
    }
}
