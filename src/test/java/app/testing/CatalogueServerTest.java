package app.testing;

import static org.junit.Assert.assertEquals;

import app.tasks.XmlElement;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import remote.manifest.LayoutConfig;
import remote.manifest.RemoteIndex;
import remote.source.InMemoryZipSource;

/** The sample catalogue, read back from S3Proxy with the AWS SDK: the index and a remote zip. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueServerTest {

    @Test
    public void servesTheIndexAndRemotes() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            AmazonS3Client s3 = new AmazonS3Client(new StaticCredentialsProvider(
                    new BasicAWSCredentials(CatalogueServer.ACCESS_KEY, CatalogueServer.SECRET_KEY)));
            s3.setEndpoint(server.endpoint());
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

            RemoteIndex index = new RemoteIndex(XmlElement.parse(
                    s3.getObject(CatalogueServer.BUCKET, CatalogueServer.INDEX).getObjectContent()));
            assertEquals(new HashSet<>(Arrays.asList("tv_samsung", "tv_lg", "mi_box", "gree_ac", "blank_remote")),
                    new HashSet<>(index.getEntryNames()));
            assertEquals("{s2}remotes/gree_ac.zip", index.getFilePath("gree_ac"));

            LayoutConfig ac = new LayoutConfig(new java.io.ByteArrayInputStream(new InMemoryZipSource(
                    s3.getObject(CatalogueServer.DATA_BUCKET, "remotes/gree_ac.zip").getObjectContent())
                    .readBytes("config.xml")));
            assertEquals("27", ac.getKey("max_degree"));
            assertEquals("background.png", ac.getBackgroundImage());
        } finally {
            server.stop();
        }
    }
}
