package app.testing;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * S3Proxy on 127.0.0.1 (ephemeral port) serving a copy of stubs/catalogue (a folder per bucket,
 * objects as files under their keys) made in the build directory, so runs never change the repo.
 * While it runs, the system property "s3.endpoint" (read by S3ResourceFetcher) points at it.
 */
public class CatalogueServer {
    public static final String ACCESS_KEY = "test-access-key";
    public static final String SECRET_KEY = "test-secret-key";
    /** Buckets of the routes s1 and s2 (primaryBucketName, secondaryBucketName). */
    public static final String BUCKET = "remotes", DATA_BUCKET = "remotes-data";
    public static final String INDEX = "com.zalnotor.tvbox_xiaomi_remotes.xml";

    public final File root;
    private final BlobStoreContext context;
    private final S3Proxy proxy;

    private CatalogueServer(File root) throws Exception {
        this.root = root;
        Properties props = new Properties();
        props.setProperty("jclouds.filesystem.basedir", root.getPath());
        context = ContextBuilder.newBuilder("filesystem").overrides(props).build(BlobStoreContext.class);
        proxy = S3Proxy.builder()
                .blobStore(context.getBlobStore())
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ACCESS_KEY, SECRET_KEY)
                .endpoint(URI.create("http://127.0.0.1:0"))
                .build();
        proxy.start();
        // start() returns before the proxy is listening. Waiting for STARTED ensures getPort and
        // the first request see a running server.
        while (!"STARTED".equals(proxy.getState())) {
            Thread.sleep(5);
        }
        // This is set only after start, so the endpoint carries the real port.
        System.setProperty("s3.endpoint", endpoint());
        // what the Remote Config stand-in's fetch hands the app: the S3 keys of this server
        for (String key : new String[]{"primaryAWSAccessKey", "secondaryAWSAccessKey"}) {
            System.setProperty("remoteconfig." + key, ACCESS_KEY);
        }
        for (String key : new String[]{"primaryAWSSecretKey", "secondaryAWSSecretKey"}) {
            System.setProperty("remoteconfig." + key, SECRET_KEY);
        }
    }

    /** Copies stubs/catalogue to <build dir>/catalogue-<n> and serves it. */
    public static CatalogueServer start() throws Exception {
        // test-classes/logback-test.xml -> the build directory (target/ or -Dbuild.dir)
        File buildDir = new File(CatalogueServer.class.getResource("/logback-test.xml").toURI())
                .getParentFile().getParentFile();
        Path source = Paths.get("stubs/catalogue").toAbsolutePath();
        // Each start serves a fresh copy. A test that deletes or overwrites a package cannot
        // affect the next run.
        Path root = buildDir.toPath().resolve("catalogue-" + System.nanoTime());
        // Files.walk lists a directory before its entries, so each folder exists before its files
        // are copied.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The source folder itself relativizes to an empty path, which maps to root and
                // creates it.
                Path target = root.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
        return new CatalogueServer(root.toFile());
    }

    public String endpoint() {
        return "http://127.0.0.1:" + proxy.getPort();
    }

    public void stop() throws Exception {
        // The property is cleared first, so nothing reads an endpoint that is about to go away.
        System.clearProperty("s3.endpoint");
        proxy.stop();
        // The blob store closes only after the proxy stops using it.
        context.close();
    }
}
